/*
 * Reuses the bind hint dialog with its own title and a message asking the user to bind a phone,
 * email or secret question.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;

/**
 * The guide, shown once, to an account that could not be recovered: bind a phone.
 */
public class BindGuideDialog extends AccountBindHintDialog {

    public BindGuideDialog(Context context) {
        super(context);
        tv_title.setText("账号安全");
        tv_message.setText("为了您的账号安全，建议绑定手机、邮箱或设置密保，以便找回账号");
    }
}
