package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;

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
        return Math.round(size * minWidth / DESIGN_MIN_WIDTH);
    }
}
