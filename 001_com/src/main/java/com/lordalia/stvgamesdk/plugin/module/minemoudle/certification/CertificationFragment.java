/*
 * Shows the user name, real name and masked id card number of a certified account, first from the
 * values the caller set and then from the server's answer. The page has no action button.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.certification;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;

/**
 * The real-name certification the account has: its user name, the real name and the id card
 * number (masked), as the account page knew them and then from the server.
 */
public class CertificationFragment extends MinePageFragment {
    /**
     * Only the caller sets it; show keeps this value because the server's answer is not used for
     * the user name.
     */
    private String userName;
    private String id;
    private String realName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    protected String getTitle() {
        return "实名认证";
    }

    @Override
    protected void initView(View view) {
        // Certification is only shown here, so the action button is removed from the layout.
        btn_action.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        // Cached values first; super.onShow then starts the request.
        showCertification(realName, id);
        super.onShow();
    }

    @Override
    protected void show(UCUserInfo info) {
        showCertification(info.getRealName(), info.getIdentity());
    }

    private void showCertification(String realName, String id) {
        // Keeps four characters at each end with ten stars between: an 18-character
        // "ABCDEFGHIJKLMNOPQR" gives "ABCD**********OPQR"; null or fewer than eight characters is
        // printed as is.
        String idText = id == null || id.length() < 8 ? id : id.substring(0, 4) + "**********" + id.substring(id.length() - 4);
        tv_value.setText("账号：" + userName + "\n姓名：" + realName + "\n身份证号：" + idText + "\n已完成实名认证");
    }
}
