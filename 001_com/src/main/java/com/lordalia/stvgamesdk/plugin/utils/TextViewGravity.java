/*
 * Sets a TextView's horizontal gravity from whether its current text fits the width inside the
 * padding, keeping it vertically centred either way.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.Gravity;
import android.widget.TextView;

public class TextViewGravity {

    /**
     * Centres a text that fits the view and starts one that does not at the left, where it
     * scrolls from.
     */
    public static void setTextViewGravity(final TextView textView) {
        // Posting defers the measurement until after layout. Before layout, getWidth() is 0, so
        // every text would look too wide and start at the left.
        textView.post(new Runnable() {
            @Override
            public void run() {
                float width = textView.getPaint().measureText(textView.getText().toString());
                int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                // Example: text 300 px wide, view 320 px, padding 10 + 10 gives room 300. Since
                // 300 is not greater than 300, the text is centred.
                textView.setGravity((width > room ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL);
            }
        });
    }
}
