/*
 * Reads the current login account from YTSRuntime to tell whether a login finished and to map its
 * login type to a user kind.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

/**
 * The login of this run.
 */
public class UserLogin {

    public boolean isLoginComplete() {
        return YTSRuntime.getInstance().getCurrentLoginAccount() != null;
    }

    /**
     * The kind of user of the login (InitInfo.getUserType); null before a login.
     */
    public InitInfo getInitInfo() {
        LoginResult login = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (login == null) {
            return null;
        }
        // Login type 4 maps to user type 0, UserLoginEvent.WEI_CHAT_TYPE to 1,
        // UserLoginEvent.PHONE_TYPE to 2, and every other value to 3. For example, a PHONE_TYPE
        // login gives new InitInfo(2).
        switch (login.getLoginType()) {
            case 4:
                return new InitInfo(0);
            case UserLoginEvent.WEI_CHAT_TYPE:
                return new InitInfo(1);
            case UserLoginEvent.PHONE_TYPE:
                return new InitInfo(2);
            default:
                return new InitInfo(3);
        }
    }
}
