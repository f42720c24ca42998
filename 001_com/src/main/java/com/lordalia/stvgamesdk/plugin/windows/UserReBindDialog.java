/*
 * Asks for one phone number in an AccountFormDialog and sends it with Api.bindPhone.
 * setCurrentType only switches the title between binding and changing.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.text.InputType;

import com.lordalia.stvgamesdk.plugin.net.Api;

/**
 * Binds a phone number to the account, or changes it.
 */
public class UserReBindDialog extends AccountFormDialog {

    public UserReBindDialog(Context context) {
        super(context);
        addField("请输入手机号", InputType.TYPE_CLASS_PHONE);
        // Starts with the bind title.
        setCurrentType(0);
    }

    /**
     * @param type 0 bind a phone, 1 change the phone bound
     */
    public void setCurrentType(int type) {
        tv_title.setText(type == 0 ? "绑定手机" : "更换手机");
    }

    @Override
    protected void submit(String[] values) {
        // values[0] is the single phone field added in the constructor.
        Api.bindPhone(values[0], changed());
    }
}
