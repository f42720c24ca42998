/*
 * Adds nothing to RadioButton: both constructors only pass on to it, so it behaves as a plain
 * radio button, from code or XML.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The radio button of the plugin's settings rows.
 */
public class NewRadioButton extends RadioButton {

    public NewRadioButton(Context context) {
        super(context);
    }

    public NewRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
