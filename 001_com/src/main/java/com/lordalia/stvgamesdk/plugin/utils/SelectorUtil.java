/*
 * Builds rounded-rectangle backgrounds in code. getDrawable makes one solid rounded fill, and
 * getBgSelector puts three of them into a StateListDrawable keyed on view state. Colours come in
 * as strings and go through Color.parseColor, so they must be in a form it accepts, such as
 * "#RRGGBB" or "#AARRGGBB". An unparsable colour throws IllegalArgumentException before any
 * drawable is returned.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorUtil {

    /**
     * A rounded fill.
     */
    public static GradientDrawable getDrawable(int corners, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The same radius applies to all four corners.
        drawable.setCornerRadius(corners);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Fills for the normal, focused and pressed states; the focused and pressed ones framed with
     * strokeColor.
     */
    public static StateListDrawable getBgSelector(Context context, int radius, String normalColor, String focusedColor,
                                                  String pressedColor, String strokeColor, int strokeWidth) {
        StateListDrawable selector = new StateListDrawable();
        GradientDrawable focused = getDrawable(radius, Color.parseColor(focusedColor));
        focused.setStroke(strokeWidth, Color.parseColor(strokeColor));
        GradientDrawable pressed = getDrawable(radius, Color.parseColor(pressedColor));
        pressed.setStroke(strokeWidth, Color.parseColor(strokeColor));
        // A StateListDrawable takes the first entry whose states all match. Focused comes before
        // pressed, so a view that is both focused and pressed shows the focused fill.
        selector.addState(new int[]{android.R.attr.state_focused}, focused);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must be added last or it would hide the
        // focused and pressed entries.
        selector.addState(new int[]{}, getDrawable(radius, Color.parseColor(normalColor)));
        return selector;
    }
}
