/*
 * Base of the plugin's dialogs. The constructor drops the title bar, inflates the subclass's
 * layout as content and makes the window fill the screen over a translucent backdrop. Finally it
 * calls initView. Because this happens inside BaseDialog's constructor, getLayout,
 * getBackGroundColor and initView run before the subclass's own field initializers and constructor
 * body. They therefore must not rely on subclass state, and the fields they set must have no
 * initializers.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * The plugin's full-screen dialogs: the subclass names its layout (getLayout) and binds its
 * views (initView) once the layout is the content.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context, R.style.plugin_login_dialog);
        mContext = context;
        // requestWindowFeature has to come before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a null root, the layout root's own layout params are dropped; the window size set
        // below decides the size instead.
        View view = LayoutInflater.from(context).inflate(getLayout(), null);
        setContentView(view);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getBackGroundColor()));
        // Setting the layout after setContentView makes the dialog cover the whole screen instead
        // of wrapping its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(view);
    }

    public abstract int getLayout();

    public abstract void initView(View view);

    /**
     * The window's colour around the content.
     */
    public int getBackGroundColor() {
        // Translucent black, so the screen underneath stays faintly visible.
        return Color.parseColor("#99000000");
    }

    /**
     * The keys that confirm: OK/centre, enter and the gamepad's A.
     */
    public boolean isOkCode(int keyCode) {
        // A TV remote, a keyboard or a gamepad can each confirm.
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }

    /**
     * A font from the assets; the default font when there is none of that name.
     */
    public Typeface getFontByName(String assetName) {
        try {
            return Typeface.createFromAsset(mContext.getAssets(), assetName);
        } catch (RuntimeException e) {
            LOG.e("BaseDialog", "font " + assetName + ": " + e);
            return Typeface.DEFAULT;
        }
    }
}
