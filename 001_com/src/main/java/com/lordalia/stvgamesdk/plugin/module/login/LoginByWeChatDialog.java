/*
 * A login dialog restricted to the WeChat type. It also exposes whether WeChat login uses the
 * app's QR code, as set on the server.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.Collections;
import java.util.List;

/**
 * The WeChat login alone.
 */
public class LoginByWeChatDialog extends LoginTvDialog {

    public LoginByWeChatDialog(Context context, TvDialogCallback callback) {
        super(context, callback, 0);
    }

    @Override
    protected List<Integer> getLoginTypes() {
        // The list is immutable and holds one type, so no other login option is offered.
        return Collections.singletonList(UserLoginEvent.WEI_CHAT_TYPE);
    }

    /**
     * Whether WeChat login goes by the WeChat app's QR code only (server setting).
     */
    public static boolean isWxAppQr() {
        // The setting is read on each call, not cached.
        return DatConfigManager.getInstance().isWxAppQr();
    }
}
