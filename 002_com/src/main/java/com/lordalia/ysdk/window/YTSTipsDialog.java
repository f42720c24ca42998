/*
 * A non-cancelable dialog built from the layout yts_tips_dialog, with a title and two buttons
 * whose text and click handlers callers set. The views are found by resource name through
 * ResourceUtil.
 */
package com.lordalia.ysdk.window;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.ysdk.utils.ResourceUtil;

public class YTSTipsDialog extends Dialog {
    private final TextView tvTitle;
    private final Button btnLeft;
    private final Button btnRight;

    public YTSTipsDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing layout gives id 0, and setContentView then throws.
        setContentView(ResourceUtil.getLayoutId(context, "yts_tips_dialog"));
        // The back key won't close it, so the button listeners have to dismiss it.
        setCancelable(false);
        tvTitle = (TextView) findViewById(ResourceUtil.getId(context, "yts_tips_title"));
        btnLeft = (Button) findViewById(ResourceUtil.getId(context, "yts_tips_left"));
        btnRight = (Button) findViewById(ResourceUtil.getId(context, "yts_tips_right"));
    }

    /**
     * Takes a String, so a String argument picks this overload over Dialog.setTitle(CharSequence)
     * and sets the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only sets the text and listener; a click does not dismiss the dialog unless the listener
     * does.
     */
    public void setLeftBtn(String text, View.OnClickListener listener) {
        btnLeft.setText(text);
        btnLeft.setOnClickListener(listener);
    }

    public void setRightBtn(String text, View.OnClickListener listener) {
        btnRight.setText(text);
        btnRight.setOnClickListener(listener);
    }
}
