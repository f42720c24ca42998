/*
 * Shows a password form whose fields depend on the type: type 1 asks for the old password, then
 * the new one twice; any other type asks only for the new one twice. setUIDialogType must be
 * called before loadingUIDialogType, which reads the stored name and type. submit checks the two
 * new entries match before sending the request.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.text.InputType;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

/**
 * Sets a new password of the account, or changes it with the old one.
 */
public class RetrievePasswordStep2Dialog extends AccountFormDialog {
    /**
     * The password variation masks the typed text.
     */
    private static final int PASSWORD = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private String userName;
    private int type;

    public RetrievePasswordStep2Dialog(Context context) {
        super(context);
    }

    /**
     * @param phone      the phone bound, email the email bound, protectSet whether a secret
     *                   question is set: how the account could be recovered
     * @param type       1 change the password, 2 set a new one
     */
    public void setUIDialogType(String userName, String phone, String email, boolean protectSet, int type) {
        this.userName = userName;
        this.type = type;
    }

    /**
     * Lays the form out for the type set.
     */
    public void loadingUIDialogType() {
        tv_title.setText(type == 1 ? "修改密码" : "设置新密码");
        tv_message.setText("账号：" + userName);
        if (type == 1) {
            // The old password field comes first, so submit finds it at index 0.
            addField("原密码", PASSWORD);
        }
        addField("新密码（6-16位）", PASSWORD);
        addField("再次输入新密码", PASSWORD);
    }

    @Override
    protected void submit(String[] values) {
        // The last two values are always the new password and its repeat. Example: type 1 gives
        // [old, new, again] with n=3; type 2 gives [new, again] with n=2.
        int n = values.length;
        if (!values[n - 2].equals(values[n - 1])) {
            // On a mismatch only the tip changes; no request is sent.
            tv_tip.setText("两次输入的密码不一致");
            return;
        }
        // The old password is sent only for type 1; otherwise an empty string takes its place.
        Api.setPassword(type == 1 ? values[0] : "", values[n - 2], changed());
    }
}
