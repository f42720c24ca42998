package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A window's title bar: a back button and the title.
 */
public class ScoreTopBarLayout extends LinearLayout {
    private final Button back;
    private final TextView title;

    public ScoreTopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        back = new Button(context);
        back.setText("返回");
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The title, and what the back button does.
     */
    public void setTitleAndAction(String text, OnClickListener action) {
        title.setText(text);
        back.setOnClickListener(action);
    }
}
