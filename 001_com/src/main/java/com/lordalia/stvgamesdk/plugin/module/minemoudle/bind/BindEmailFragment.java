/*
 * Shows the email bound to the account, first the one passed in and then the server's, with a
 * button that opens the email dialog in its change mode.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.bind;

import android.app.Dialog;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.email.EmailBindDialog;

/**
 * The email bound to the account, and changing it.
 */
public class BindEmailFragment extends MinePageFragment {
    /**
     * Given by the caller before the page shows; if it was never set, string concatenation prints
     * it as "null".
     */
    private String lastEmail;

    public void setLastEmail(String email) {
        lastEmail = email;
    }

    @Override
    protected String getTitle() {
        return "绑定邮箱";
    }

    @Override
    protected void initView(View view) {
        setDialogAction("更换邮箱");
    }

    @Override
    protected Dialog newDialog() {
        EmailBindDialog dialog = new EmailBindDialog(mContext);
        // Type 1 gives the dialog the change-email title instead of the bind title.
        dialog.setCurrentType(1);
        return dialog;
    }

    @Override
    public void onShow() {
        // The cached email shows at once; super.onShow then asks the server, and show replaces it
        // with the answer.
        tv_value.setText("已绑定邮箱：" + lastEmail);
        super.onShow();
    }

    @Override
    protected void show(UCUserInfo info) {
        tv_value.setText("已绑定邮箱：" + info.getEmail());
    }
}
