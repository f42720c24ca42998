/*
 * A RelativeLayout that lets an OnFocusSearchListener choose the next D-pad focus. Children's
 * focus searches pass up through focusSearch(View, int), and a search from the layout itself comes
 * through focusSearch(int). Both ask the listener first and fall back to Android's normal search
 * when it returns null or none is set.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;

/**
 * A RelativeLayout whose focus search, from itself or from a view inside it, asks its listener
 * first.
 */
public class CustomRelativeLayout extends RelativeLayout {
    private OnFocusSearchListener onFocusSearchListener;

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        onFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // A non-null answer from the listener wins outright; Android's search only runs otherwise.
        View next = onFocusSearchListener == null ? null : onFocusSearchListener.focusSearch(focused, direction);
        return next != null ? next : super.focusSearch(focused, direction);
    }

    @Override
    public View focusSearch(int direction) {
        // Here the layout itself has the focus, so it is passed to the listener as the focused
        // view.
        View next = onFocusSearchListener == null ? null : onFocusSearchListener.focusSearch(this, direction);
        return next != null ? next : super.focusSearch(direction);
    }
}
