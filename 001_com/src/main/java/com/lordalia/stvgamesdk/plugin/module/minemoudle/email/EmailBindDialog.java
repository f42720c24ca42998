/*
 * Form dialog with one email field whose value is sent to the server as the account's email;
 * setCurrentType only switches the title between binding and changing.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

import android.content.Context;
import android.text.InputType;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

/**
 * Binds an email address to the account, or changes it.
 */
public class EmailBindDialog extends AccountFormDialog {

    public EmailBindDialog(Context context) {
        super(context);
        // The only field, so submit reads its text as values[0].
        addField("请输入邮箱地址", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Bind title by default; callers changing an existing email call setCurrentType(1)
        // afterwards.
        setCurrentType(0);
    }

    /**
     * @param type 0 bind an email, 1 change the email bound
     */
    public void setCurrentType(int type) {
        tv_title.setText(type == 0 ? "绑定邮箱" : "更换邮箱");
    }

    @Override
    protected void submit(String[] values) {
        // The answer goes through changed(), the form's shared handler for saves.
        Api.bindEmail(values[0], changed());
    }
}
