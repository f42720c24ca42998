/*
 * Builds a horizontal, vertically centered bar in code: a back button, hidden at first, followed
 * by the title. setTitleAndAction sets the title text, whether the back button shows and what its
 * click runs.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A page's title bar: the title and, when asked for, a back button on its left.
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
        back.setVisibility(GONE);
        title = new TextView(context);
        title.setTextColor(getResources().getColor(R.color.plugin_text));
        // Sized in sp, so the title scales with the user's font size setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        addView(back);
        addView(title);
    }

    /**
     * @param showBack whether the back button shows; a click on it runs action
     */
    public void setTitleAndAction(String text, boolean showBack, View.OnClickListener action) {
        title.setText(text);
        back.setVisibility(showBack ? VISIBLE : GONE);
        // The listener is set even when the button is hidden, and a null action clears the
        // previous one.
        back.setOnClickListener(action);
    }

    /**
     * The title, and the back button running action.
     */
    public void setTitleAndAction(String text, View.OnClickListener action) {
        // Always shows the back button.
        setTitleAndAction(text, true, action);
    }
}
