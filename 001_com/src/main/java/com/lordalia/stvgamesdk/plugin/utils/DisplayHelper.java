/*
 * Turns design sizes into pixels for the current screen by the ratio of its narrow side to 1080,
 * and reads the full display size. Each getInstance reads the metrics afresh, so a result follows
 * the screen as it is at that moment.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Scales sizes drawn for a 1080 pixel narrow side to this screen.
 */
public class DisplayHelper {
    private static final float DESIGN_MIN_WIDTH = 1080f;

    private final int minWidth;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static DisplayHelper getInstance(Context context) {
        return new DisplayHelper(context);
    }

    public int getSizeByMinWidth(int size) {
        // The product is computed in int, then divided as a float and rounded. For example, on a
        // 720-pixel narrow side, 48 gives round(48 × 720 / 1080) = 32.
        return Math.round(size * minWidth / DESIGN_MIN_WIDTH);
    }

    /**
     * The whole screen's width and height in pixels, system bars included.
     */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        // Width and height follow the current rotation, unlike the narrow side used by
        // getSizeByMinWidth.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
