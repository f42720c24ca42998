/*
 * Checks the login token on a repeating timer and on "user_token_expire" push messages, and shows
 * a dialog when a check fails. run() starts both sources once. Each check ends in checkResult,
 * which lazily creates one shared TokenInvalidDialog and shows it only if it is not already
 * showing. Because checkResult uses Launcher.activity, that activity must be set before the first
 * result arrives.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.CheckTokenResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.im.imevent.WSEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import java.util.concurrent.RunnableScheduledFuture;

public class CheckTokenManager {

    private static final String TAGG = "CheckToken";
    private static CheckTokenManager instance = new CheckTokenManager();

    private CheckTokenManager() {

    }

    public static CheckTokenManager getInstance() {
        return instance;
    }

    //时间到啦token验证用的
    private RunnableScheduledFuture<?> scheduledFuture;

    /**
     * Multiplier for the configured verify duration, so a configured 60 becomes a timer period of
     * 60000.
     */
    private static final int DURATION = 1000;

    public void run() {
        //重复回到首页就不执行了
        if (scheduledFuture != null) {
            return;
        }

        try {
            // The initial delay of 0 makes the first scheduled check, type 1, run at once. Each
            // later check follows one period after the last.
            scheduledFuture = YTSRuntime.getInstance().startTimer(new Runnable() {
                @Override
                public void run() {
                    startCheck(1);
                }
            }, 0, DatConfigManager.getInstance().getTokenVerifyDuration() * DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        }

        MQTTMessageEvent.getInstance().resgisterEvent("user_token_expire", new WSEvent() {
            @Override
            public void run(String msg) {
                // A push payload that cannot be parsed yields null and is ignored. A parsed one
                // goes through the same path as a scheduled check.
                CheckTokenResult result = GsonUtil.parseJsonToBean(msg, CheckTokenResult.class);
                if (result != null) {
                    checkResult(result, 1);
                }
            }
        });
    }

    private TokenInvalidDialog tokenInvalidDialog;

    /**
     * 自动检测
     *
     * @param type 0点开应用检测 ， 1定时检测
     */
    public void startCheck(final int type) {
        // Failed requests are dropped here; the next timer tick sends a new request.
        Api.checkToken(new JsonCallback<CheckTokenResult>() {
            @Override
            public void onResponse(final CheckTokenResult result) {
                checkResult(result, type);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    private void checkResult(CheckTokenResult result, int type) {
        if (result != null) {
            // The dialog is built once and reused by every later result, so its invalid or error
            // state is set again before each show.
            if (tokenInvalidDialog == null) {
                tokenInvalidDialog = new TokenInvalidDialog(Launcher.activity);
            }
            //token过期
            if (!result.isIsValid()) {
                tokenInvalidDialog.setTokenInvalid();
                showDialog();
            } //token验证有错误
            else if (type == 0) {
                tokenInvalidDialog.setTokenError();
                showDialog();
            }
        }
    }

    public boolean tokenInvalid = false;

    public void setTokenInvalid(boolean tokenInvalid) {
        this.tokenInvalid = tokenInvalid;
    }

    private void showDialog() {
        // Skipping show() while the dialog is visible stops repeated checks from stacking show
        // calls.
        if (!tokenInvalidDialog.isShowing()) {
            tokenInvalidDialog.show();
        }
    }

    public boolean tokenInvalidIsShow() {
        // Returns false until the first result has created the dialog.
        return tokenInvalidDialog == null ? false : tokenInvalidDialog.isShowing();
    }
}
