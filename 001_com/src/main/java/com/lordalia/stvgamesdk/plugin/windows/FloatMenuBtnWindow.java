/*
 * Keeps at most one float menu bar in the static window field. showFloat builds and shows a bar
 * only when none is showing. priority shows the current bar again so that it sits above dialogs
 * opened later. hideGuide hides the MENU guide on the last bar built. The bar is pinned to the
 * top-left corner. A click on its button asks KeyEventInvocationHandler to open the user center
 * with the focus in the page.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;

/**
 * The float menu bar over the game after a login: a button that opens the user center and, until
 * the user center has been opened once, the guide to the MENU key. It takes no keys and no touch
 * outside itself, so the game keeps them.
 */
public class FloatMenuBtnWindow extends Dialog {
    /**
     * The last bar built. It stays set after dismissal, so isFloatShowing also checks isShowing.
     */
    private static FloatMenuBtnWindow window;
    private final View guide;

    private FloatMenuBtnWindow(Context context) {
        super(context, R.style.plugin_float_window);
        View bar = LayoutInflater.from(context).inflate(R.layout.float_menu_btn_window, null);
        setContentView(bar);
        guide = bar.findViewById(R.id.tv_menu_guide);
        // The guide's starting visibility is read from MenubarManager each time a bar is built, so
        // a new bar follows the saved state.
        guide.setVisibility(MenubarManager.getInstance(context).isGuideHidden() ? View.GONE : View.VISIBLE);
        bar.findViewById(R.id.btn_float_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new KeyEventInvocationHandler().showUserCenter(true);
            }
        });
        Window w = getWindow();
        w.setGravity(Gravity.TOP | Gravity.START);
        // FLAG_NOT_FOCUSABLE leaves key events with the game's window, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the bar through to it.
        w.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }

    /**
     * Shows the bar over the game, unless it shows.
     */
    public static void showFloat(Context context) {
        if (!isFloatShowing()) {
            window = new FloatMenuBtnWindow(context);
            window.show();
        }
    }

    /**
     * Puts the bar, when it shows, back over the windows opened since.
     */
    public static void priority() {
        if (isFloatShowing()) {
            // Dismissing removes the window and show adds it again, which puts it on top of
            // windows added since.
            window.dismiss();
            window.show();
        }
    }

    public static boolean isFloatShowing() {
        return window != null && window.isShowing();
    }

    public static void hideGuide() {
        // Works on the last bar built even when it no longer shows. Before the first showFloat it
        // does nothing.
        if (window != null) {
            window.guide.setVisibility(View.GONE);
        }
    }
}
