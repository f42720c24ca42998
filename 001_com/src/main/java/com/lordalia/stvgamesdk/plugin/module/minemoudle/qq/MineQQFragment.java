/*
 * Page showing the QQ number bound to the account, with a number field and a button that sends the
 * entered number to the server; the answer reloads the page through changed().
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.qq;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

/**
 * The QQ number bound to the account, and binding one.
 */
public class MineQQFragment extends MinePageFragment {
    private EditText et_qq;

    @Override
    protected String getTitle() {
        return "绑定QQ";
    }

    @Override
    protected void initView(View view) {
        // Number input type, so the field takes digits.
        et_qq = AccountFormDialog.addField(ll_fields, "请输入QQ号", InputType.TYPE_CLASS_NUMBER);
        btn_action.setText("绑定");
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent even when empty; the server's answer decides.
                Api.bindQQ(et_qq.getText().toString().trim(), changed());
            }
        });
    }

    @Override
    protected void show(UCUserInfo info) {
        // TextUtils.isEmpty treats null and "" alike as not bound.
        tv_value.setText(TextUtils.isEmpty(info.getQq()) ? "未绑定QQ" : "已绑定QQ：" + info.getQq());
    }
}
