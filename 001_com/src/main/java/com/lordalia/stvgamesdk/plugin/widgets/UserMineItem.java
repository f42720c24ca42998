/*
 * Inflates a left title, a right value and an arrow into itself. The title's initial text is read
 * from android:text in the row's XML. The setters change the three parts afterwards.
 * setOnItemClickListener turns a click on the whole row into a call that reports a view the caller
 * chose.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * A row of the account page: its title (the row's android:text) on the left, a value and an arrow
 * on the right. It takes the D-pad focus; OK or a click on it goes to its listener.
 */
public class UserMineItem extends PercentRelativeLayout {
    private final TextView tv_left;
    private final TextView tv_right;
    private final ImageView iv_arrow;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    public UserMineItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_user_mine_item, this, true);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        // Reading android:text ourselves is needed because a RelativeLayout ignores that
        // attribute. Index 0 is its position in this one-entry array.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tv_left.setText(a.getText(0));
        // The TypedArray must be recycled once read, or the styled-attribute buffer is not
        // returned.
        a.recycle();
        // Focusable lets the D-pad land on the row. Clickable lets OK on a focused row perform a
        // click.
        setFocusable(true);
        setClickable(true);
    }

    /**
     * @param view the view the listener is told of
     */
    public void setOnItemClickListener(final View view, final OnItemClickListener listener) {
        // This replaces any earlier click listener. The listener gets the view passed here, not
        // the row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(view);
            }
        });
    }

    public void setRightArrow(int drawableId) {
        iv_arrow.setImageResource(drawableId);
        // Visibility is set back to VISIBLE so that the arrow shows again after hideRightArrow.
        iv_arrow.setVisibility(VISIBLE);
    }

    public void hideRightArrow() {
        // GONE rather than INVISIBLE, so the arrow's space is freed as well.
        iv_arrow.setVisibility(GONE);
    }

    public void setTitleTextBold() {
        tv_left.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setLeftText(String text) {
        tv_left.setText(text);
    }

    public void setRightText(String text) {
        tv_right.setText(text);
    }

    public String getRightText() {
        return tv_right.getText().toString();
    }

    public void setRightTextColor(int color) {
        tv_right.setTextColor(color);
    }
}
