/*
 * Switches a TextView between a scrolling single line when selected and a single line ending in an
 * ellipsis when not.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class UISelectedUtil {

    /**
     * A selected text too long for its view scrolls (marquee).
     */
    public static void setSelected(TextView textView, boolean selected) {
        textView.setSingleLine(true);
        textView.setEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        // -1 makes the marquee repeat without end.
        textView.setMarqueeRepeatLimit(-1);
        // A TextView's marquee runs only while the view is selected (or focused), so this flag is
        // what starts and stops the scrolling.
        textView.setSelected(selected);
    }
}
