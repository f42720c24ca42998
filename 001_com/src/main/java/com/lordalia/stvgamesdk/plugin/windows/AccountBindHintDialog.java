/*
 * A message-only form with no fields, so submit gets an empty array; OK leads on to the phone
 * binding dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;

/**
 * Tells that the account needs a phone or an email bound first; OK binds a phone.
 */
public class AccountBindHintDialog extends AccountFormDialog {

    public AccountBindHintDialog(Context context) {
        super(context);
        tv_title.setText("绑定账号");
        tv_message.setText("您的账号还没有绑定手机或邮箱，绑定后才能设置密码");
        btn_ok.setText("绑定手机");
    }

    @Override
    protected void submit(String[] values) {
        // The hint closes first, so the binding dialog is not stacked on it.
        dismiss();
        UserReBindDialog bindDialog = new UserReBindDialog(mContext);
        bindDialog.setCurrentType(0);
        bindDialog.show();
    }
}
