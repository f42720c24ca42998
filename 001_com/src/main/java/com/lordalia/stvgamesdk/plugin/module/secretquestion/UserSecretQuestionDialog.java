/*
 * Form dialog with a question field and an answer field, both sent to the server together as the
 * account's new secret question.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.content.Context;
import android.text.InputType;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

/**
 * Sets the account's secret question and its answer.
 */
public class UserSecretQuestionDialog extends AccountFormDialog {

    public UserSecretQuestionDialog(Context context) {
        super(context);
        tv_title.setText("设置密保");
        tv_message.setText("找回密码时需回答密保问题");
        // The order of addField fixes the indices submit reads: question at 0, answer at 1.
        addField("密保问题，如：我的小学叫什么名字", InputType.TYPE_CLASS_TEXT);
        addField("答案", InputType.TYPE_CLASS_TEXT);
    }

    @Override
    protected void submit(String[] values) {
        // The answer goes through changed(), the form's shared save handler.
        Api.setSecretQuestion(values[0], values[1], changed());
    }
}
