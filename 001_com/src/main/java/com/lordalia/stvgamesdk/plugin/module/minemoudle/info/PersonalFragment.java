/*
 * Profile page with three editable fields, nickname, sex and birthday, and a save button that
 * sends all three to the server. Each answer from the server rewrites the status line and refills
 * the fields, so what the user typed is replaced by the stored values after a save or a new
 * showing.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.info;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;

/**
 * The profile: nickname, sex and birthday; complete with all three.
 */
public class PersonalFragment extends MinePageFragment {
    /**
     * Created in initView by AccountFormDialog.addField, which adds each field to ll_fields and
     * returns it.
     */
    private EditText et_nickname;
    private EditText et_sex;
    private EditText et_birthday;

    @Override
    protected String getTitle() {
        return "个人资料";
    }

    @Override
    protected void initView(View view) {
        et_nickname = AccountFormDialog.addField(ll_fields, "昵称", InputType.TYPE_CLASS_TEXT);
        et_sex = AccountFormDialog.addField(ll_fields, "性别（男/女）", InputType.TYPE_CLASS_TEXT);
        // A date-time input type; the hint gives the expected form as year-month-day.
        et_birthday = AccountFormDialog.addField(ll_fields, "生日（如 1990-01-31）", InputType.TYPE_CLASS_DATETIME);
        btn_action.setText("保存");
        btn_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three values are trimmed and sent as typed, empty ones included; no check
                // happens on this side, and the answer goes through changed(), which reloads the
                // page on success.
                Api.savePersonalInfo(et_nickname.getText().toString().trim(), et_sex.getText().toString().trim(),
                        et_birthday.getText().toString().trim(), changed());
            }
        });
    }

    @Override
    protected void show(UCUserInfo info) {
        // Only a flag of 1 counts as complete; any other value asks the user to complete the
        // profile.
        tv_value.setText(info.getIsCompletePersonInfo() == 1 ? "资料已完善" : "请完善您的资料");
        // The server's values overwrite the fields, including unsaved edits.
        et_nickname.setText(info.getNickName());
        et_sex.setText(info.getSex());
        et_birthday.setText(info.getBirthday());
    }
}
