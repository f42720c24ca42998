/*
 * A plain ListView: both constructors only pass on, so it adds no behaviour of its own.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The user center's lists, moved through with the D-pad.
 */
public class TvListView extends ListView {

    public TvListView(Context context) {
        super(context);
    }

    public TvListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
