/*
 * When run, builds and shows a non-cancelable dialog with a spinning CircleLoadingView and a text
 * line. It keeps the dialog so that dismissLoadingView() can stop the spinner and close it later.
 */
package com.lordalia.ysdk.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows "loading the plugin" when run, until dismissLoadingView().
 */
public class ShowDialogRunnable implements Runnable {
    private final Context mContext;
    private Dialog dialog;
    private CircleLoadingView loadingView;

    public ShowDialogRunnable(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        // Shows nothing for an activity that is finishing, since a dialog can't be shown on its
        // window.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // 48 dp in pixels, e.g. 96 px at density 2, which gives 48 px padding and a 384 px minimum
        // width.
        int size = (int) (48 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(size / 2, size / 2, size / 2, size / 2);
        layout.setMinimumWidth(size * 4);
        loadingView = new CircleLoadingView(mContext);
        layout.addView(loadingView, new LinearLayout.LayoutParams(size, size));
        TextView text = new TextView(mContext);
        text.setText("正在加载插件...");
        layout.addView(text);
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The back key can't close it; only dismissLoadingView() does.
        dialog.setCancelable(false);
        dialog.show();
        // Started after show(), and the start also makes the view visible.
        loadingView.start();
    }

    /**
     * Does nothing when run() has not shown a dialog or it is already closed; otherwise stops the
     * animation loop before dismissing.
     */
    public void dismissLoadingView() {
        if (dialog != null && dialog.isShowing()) {
            loadingView.stop();
            dialog.dismiss();
        }
    }
}
