/*
 * Full-screen, non-cancelable overlay showing a spinning CircleLoadingView on a rounded dark
 * panel. The constructor builds the window and its content up front, so callers only need show and
 * dismiss. show starts the animation, and the dismiss listener stops it, so the spinner runs only
 * while the dialog is up. The release of the back key is kept away from the dialog's own key
 * handling.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CircleLoadingView;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class LoadingView extends Dialog {
    private Context mContext;
    private CircleLoadingView circleLoadingView;
    View contentView;
    private PercentRelativeLayout pr_loading;
    private int bgCircleAngle;
    public LoadingView(Context context) {
        super(context, R.style.plugin_login_dialog);
        mContext = context;
        // Must come before setContentView below; Dialog rejects feature requests once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With this off, neither the back key nor a touch outside the panel closes the dialog.
        setCancelable(false);
        getWindow().setWindowAnimations(-1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // MATCH_PARENT on both axes makes the transparent window span the whole screen around the
        // centred panel.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        contentView = View.inflate(mContext, R.layout.loading_ui, null);
        circleLoadingView = (CircleLoadingView) contentView.findViewById(R.id.loading);
        pr_loading = (PercentRelativeLayout) contentView.findViewById(R.id.pr_loading);
        // The panel's corner radius is derived by DisplayHelper from the value 20.
        bgCircleAngle = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(20);
        pr_loading.setBackgroundDrawable(SelectorUtil.getDrawable(bgCircleAngle, Color.parseColor("#505259")));
        setContentView(contentView);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                circleLoadingView.stop();
            }
        });
    }

    /**
     * Changes only the content's transparency; the window background is already transparent.
     */
    public void setAlpha(float alpha){
        if(contentView != null)
            contentView.setAlpha(alpha);
    }
    
    public void setBackgroundCloud(boolean cloud){
    }

    @Override
    public void show() {
        super.show();
        // The animation starts only after super.show has put the window on screen.
        circleLoadingView.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_UP){
            // A back key release returns false without reaching super, so the dialog's own
            // handling never sees it. The back press and every other key still go through to the
            // superclass.
            if(KeyEvent.KEYCODE_BACK == keyCode){
                return false;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
