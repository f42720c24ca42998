/*
 * Page showing the account's secret question, with a button that opens a new secret question
 * dialog; the page reloads when that dialog closes.
 */
package com.lordalia.stvgamesdk.plugin.module.secretquestion;

import android.app.Dialog;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MinePageFragment;

/**
 * The secret question the account has (not its answer), and setting another.
 */
public class HasSecretQuestionFragment extends MinePageFragment {

    @Override
    protected String getTitle() {
        return "密保问题";
    }

    @Override
    protected void initView(View view) {
        // The button's click calls newDialog, so the override below supplies the dialog.
        setDialogAction("修改密保");
    }

    @Override
    protected Dialog newDialog() {
        // A new dialog per click, shown through showDialog, which reloads the page on dismiss.
        return new UserSecretQuestionDialog(mContext);
    }

    @Override
    protected void show(UCUserInfo info) {
        // Only the question is shown; the answer is not part of what is displayed.
        tv_value.setText("已设置密保\n问题：" + info.getProtectQuestion());
    }
}
