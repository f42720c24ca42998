/*
 * The hook CustomRelativeLayout asks before Android's own focus search.
 */
package com.lordalia.stvgamesdk.plugin.widgets.base;

import android.view.View;

/**
 * Picks where D-pad focus goes from focused in that direction; null leaves it to Android.
 */
public interface OnFocusSearchListener {
    View focusSearch(View focused, int direction);
}
