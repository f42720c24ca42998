/*
 * Scales design sizes by the screen's smaller side against 1080, so the result is the same in
 * portrait and landscape.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales sizes of a 1080 px design (its smaller side) to the screen.
 */
public class DisplayHelper {
    private static final float DESIGN_MIN_WIDTH = 1080f;

    private final int minWidth;

    private DisplayHelper(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The smaller side: a 720×1280 screen gives 720 in either orientation.
        minWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Makes a new helper each call, so it uses the display metrics of that moment.
     */
    public static DisplayHelper getInstance(Context context) {
        return new DisplayHelper(context);
    }

    public int getSizeByMinWidth(int size) {
        // E.g. size 100 on a 720 px side gives 100 × 720 / 1080 = 66.67, rounded to 67.
        return Math.round(size * minWidth / DESIGN_MIN_WIDTH);
    }
}
