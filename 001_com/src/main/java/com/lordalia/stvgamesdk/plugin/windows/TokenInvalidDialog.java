/*
 * Tells the user that their login token is invalid or has failed, and on confirmation wipes the
 * stored login state and exits the app. While the dialog is showing, CheckTokenManager's
 * token-invalid flag is set, and dismissing the dialog clears it. setTokenInvalid and
 * setTokenError choose which tip text is visible. They must be called after initView has bound the
 * views.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;

public class TokenInvalidDialog extends BaseDialog {

    private Button btn_ok;
    private PercentLinearLayout pl_box;
    private TextView tv_tips;
    private TextView tv_tips_error;
    private TextView tv_tips_guide;

    public TokenInvalidDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_token_invalid;
    }

    @Override
    public void initView(View view) {
        pl_box = (PercentLinearLayout) view.findViewById(R.id.pl_box);
        tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_tips_error = (TextView) view.findViewById(R.id.tv_tips_error);
        tv_tips_guide = (TextView) view.findViewById(R.id.tv_tips_guide);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        // The order is: clear the local login state, close the dialog, then exit the whole app.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCache();
                dismiss();
                Launcher.getInstance().exitSystem();
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The flag follows visibility: it is set to true on show and back to false on
                // dismiss.
                CheckTokenManager.getInstance().setTokenInvalid(true);
            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                CheckTokenManager.getInstance().setTokenInvalid(false);
            }
        });

    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // 停止登录限制
        PostStateThread.getInstance().stopLoginLimit();
        // 清除sessionId
        Utils.clearSessionId();
        // 删除登录信息
        InitInfo.deleteUserName(mContext);
        // 清空tk
        InitInfo.saveUserTk(mContext, "");
        // Stores an empty cloud username and a null user-info cache, then removes the async
        // account cache and the VIP info.
        InitInfo.saveXyCloudUsername(mContext, "");
        UCUserInfo.saveCache(mContext, null);
        AsyncAccount.removeCache(mContext);
        CloudVipManager.getInstance().releaseVipInfo();
        // Logout observers are notified last, after every stored value and the VIP info have been
        // cleared.
        UserLogoutObservable.getInstance().notifyChanged();
    }

    public void setTokenInvalid() {
        // INVISIBLE rather than GONE keeps the hidden tips' space, so the box keeps the same size
        // in both states.
        tv_tips_error.setVisibility(View.INVISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        tv_tips_guide.setVisibility(View.VISIBLE);
    }

    public void setTokenError() {
        tv_tips_error.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.INVISIBLE);
        tv_tips_guide.setVisibility(View.INVISIBLE);
    }
}
