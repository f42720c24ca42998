/*
 * Holds one shared Pointer whose isShowing always returns false and whose keyAction ignores the
 * event. Callers that check isShowing before routing keys therefore never route them here.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.view.KeyEvent;

/**
 * The remote's pointer for games played by touch, moved by the keys while it shows. No game of
 * this program asks for it, so it never shows.
 */
public class Pointer {
    private static final Pointer instance = new Pointer();

    public static Pointer getInstance() {
        return instance;
    }

    public boolean isShowing() {
        return false;
    }

    public void keyAction(KeyEvent event) {
    }
}
