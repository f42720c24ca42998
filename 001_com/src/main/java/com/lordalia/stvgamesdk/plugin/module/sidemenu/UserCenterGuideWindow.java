/*
 * Shows a guide dialog on syncing the TV account to the phone app, opened only when the server
 * switch fetched by phoneGuidanceSwitch returns 1. Progress is kept in two boolean preferences
 * keyed by the current game account: the exit flag is saved here when back is pressed too early,
 * and the open-center flag is saved through the static operationOpenCenter. Back closes the dialog
 * only after both flags are true; until then it opens the exit prompt instead.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.HashMap;
import java.util.Map;

public class UserCenterGuideWindow extends BaseDialog {
    private TextView tv_text01;
    private TextView tv_text_ok;
    private TextView tv_text02;

    public UserCenterGuideWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_user_center_guide;
    }

    @Override
    public void initView(View view) {
        tv_text_ok = (TextView) view.findViewById(R.id.tv_text_ok);
        tv_text01 = (TextView) view.findViewById(R.id.tv_text01);
        tv_text02 = (TextView) view.findViewById(R.id.tv_text02);

        // initText must run after the three lookups above, since it writes into those views.
        initText();
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        LOG.i("GameHandbookWindow", "onKeyUp:" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        //完成 为首次弹框完成
        if (hasOperationGuide()) {
            // Both guide steps are recorded, so back simply closes the dialog.
            dismiss();
        } else {
            // Until both steps are saved, back opens the exit prompt and records the exit step, so
            // the dialog stays up until the open-center flag is also set.
            Launcher.getInstance().showExit(0);
            this.operationExit();
        }
    }

    private void initText() {
        // Html.fromHtml renders the font tags, so the bracketed key names and action phrases
        // appear in #FFE500 yellow within the plain text.
        tv_text_ok.setText(Html.fromHtml("完成<font color='" + "#FFE500" + "'>操作01</font>后 按<font color='" + "#FFE500" + "'>【返回键】</font>关闭弹窗"));
        tv_text01.setText(Html.fromHtml("按遥控器<font color='" + "#FFE500" + "'>【返回键】</font>呼出弹窗，点击<font color='" + "#FFE500" + "'>【打开侧边栏】</font>按钮，侧边栏找到同步账号到手机功能"));
        tv_text02.setText(Html.fromHtml("下载并打开手机版，点击<font color='" + "#FFE500" + "'>【同步账号登录】</font>，扫描TV上的二维码即可完成同步账号登录"));
    }


    /**
     * Unsaved flags read as false, so an account with no stored progress never passes this check.
     */
    private boolean hasOperationGuide() {
        boolean operationExit = PreferenceUitl.getInstance(Launcher.activity).getBoolean(exitKey(), false);
        boolean operationOpenCenter = PreferenceUitl.getInstance(Launcher.activity).getBoolean(openCenterKey(), false);
        return operationExit && operationOpenCenter;
    }

    private void operationExit() {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(exitKey(), true);
    }

    /**
     * Static so that code without a dialog instance can record that the side menu was opened.
     */
    public static void operationOpenCenter() {
        PreferenceUitl.getInstance(Launcher.activity).saveBoolean(openCenterKey(), true);
    }

    /**
     * Appending the game account keeps progress per account; for account abc the key is
     * operationExit-abc.
     */
    private String exitKey() {
        return "operationExit-" + YTSRuntime.getInstance().getCurrentLoginAccount().getGameAccount();
    }

    private static String openCenterKey() {
        return "operationOpenCenter-" + YTSRuntime.getInstance().getCurrentLoginAccount().getGameAccount();
    }






    /**
     * 手机端同步账号新手引导开关
     */
    public static void phoneGuidanceSwitch() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // With no current login the method returns without sending a request.
        if (loginResult == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("xyAccount", loginResult.getXyAccount());
        params.put("isNew", String.valueOf(loginResult.getXyAccountIsNew()));

        Api.phoneGuidanceSwitch(params, new JsonCallback<Integer>() {
            @Override
            public void onError(Exception e) {
                // Failures are only logged and the dialog is not shown.
                LOG.i("JsonCallback", e.getMessage());
            }

            @Override
            public void onResponse(Integer response) {
                LOG.i("JsonCallback", "phoneGuidanceSwitch: " + response);
                // The null check comes first because comparing a null Integer with 1 would unbox
                // it and throw; any reply other than 1 leaves the dialog hidden.
                if (response != null && response == 1) {
                    new UserCenterGuideWindow(Launcher.activity).show();
                }


            }
        });
    }


}
