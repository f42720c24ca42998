/*
 * Inflates the agreement row into itself, a horizontal LinearLayout. Clicking the agreement's
 * title opens a UserAgreementDialog. checkAgreementStatus is the gate the login flow calls before
 * going on. A false answer already shows a toast and moves the focus, so the caller only needs to
 * stop.
 */
package com.lordalia.stvgamesdk.plugin.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.UserAgreementDialog;

/**
 * The agreement line of a login page: the box to check and the name of the user agreement, which
 * opens it. The login goes on only with the box checked.
 */
public class PrivacyView extends LinearLayout {
    private final CheckBox cb_agree_agreement;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // attachToRoot true makes the layout's views children of this view, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_privacy_view, this, true);
        cb_agree_agreement = (CheckBox) findViewById(R.id.cb_agree_agreement);
        findViewById(R.id.tv_user_agreement).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new dialog; nothing is kept between opens.
                new UserAgreementDialog(getContext()).show();
            }
        });
    }

    /**
     * Whether the box is checked; when it isn't, the user is asked to check it and the box takes
     * the focus.
     */
    public boolean checkAgreementStatus() {
        if (cb_agree_agreement.isChecked()) {
            return true;
        }
        ToastUtil.getInstance(getContext()).makeText("请先阅读并同意《用户协议》");
        // Moving the focus to the box lets a D-pad user check it with a single OK press.
        cb_agree_agreement.requestFocus();
        return false;
    }
}
