/*
 * A vertical, centred pair of an image and a tip-coloured line of text, both created in code.
 * setData fills them in.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * What a page shows when it has nothing: a picture and a line of text.
 */
public class EmptyView extends LinearLayout {
    private final ImageView image;
    private final TextView text;

    /**
     * The only constructor takes an AttributeSet, so the view is made from XML layouts.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setTextColor(getResources().getColor(R.color.plugin_text_tip));
        text.setGravity(Gravity.CENTER);
        addView(image);
        addView(text);
    }

    public void setData(int drawableRes, String message) {
        image.setImageResource(drawableRes);
        text.setText(message);
    }
}
