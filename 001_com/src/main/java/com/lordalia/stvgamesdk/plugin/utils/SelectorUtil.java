package com.lordalia.stvgamesdk.plugin.utils;

import android.graphics.drawable.GradientDrawable;

public class SelectorUtil {

    /**
     * A rounded fill.
     */
    public static GradientDrawable getDrawable(int corners, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corners);
        drawable.setColor(color);
        return drawable;
    }
}
