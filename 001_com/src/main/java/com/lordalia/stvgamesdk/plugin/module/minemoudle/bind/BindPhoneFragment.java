/*
 * Shows the phone bound to the account with its middle digits masked, first the number passed in
 * and then the server's, with a button that opens the rebind dialog in type 1.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.bind;

import android.app.Dialog;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

/**
 * The phone bound to the account (masked), and changing it.
 */
public class BindPhoneFragment extends MinePageFragment {
    /**
     * Set by the caller before showing; used only until the server's answer arrives.
     */
    private String lastPhone;

    public void setLastPhone(String phone) {
        lastPhone = phone;
    }

    @Override
    protected String getTitle() {
        return "绑定手机";
    }

    @Override
    protected void initView(View view) {
        setDialogAction("更换手机");
    }

    @Override
    protected Dialog newDialog() {
        UserReBindDialog dialog = new UserReBindDialog(mContext);
        dialog.setCurrentType(1);
        return dialog;
    }

    @Override
    public void onShow() {
        // Cached number first, then super.onShow starts the request whose answer overwrites it.
        showPhone(lastPhone);
        super.onShow();
    }

    @Override
    protected void show(UCUserInfo info) {
        showPhone(info.getPhone());
    }

    private void showPhone(String phone) {
        // Keeps the first three and everything from index 7 on: "13800001111" gives "138" + "****"
        // + "1111" = "138****1111"; null or fewer than seven characters is printed unmasked.
        tv_value.setText("已绑定手机：" + (phone == null || phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7)));
    }
}
