/*
 * Holds the hook that a BACK release calls to close a floating tip. Its body is empty, so the call
 * has no effect.
 */
package com.lordalia.stvgamesdk.plugin.windows;

/**
 * The tip that floats over the game, which a BACK release touches to close it. No tip floats in
 * this program, so a BACK finds none.
 */
public class FloatTipsWiew {

    public static void executeTouchOnBack() {
    }
}
