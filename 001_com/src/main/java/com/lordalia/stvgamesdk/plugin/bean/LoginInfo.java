/*
 * The list is kept as given, not copied, and is null until set.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The login choices handed to the login dialog.
 */
public class LoginInfo {
    private List<LoginBtnItem> loginBtnItems;

    public List<LoginBtnItem> getLoginBtnItems() {
        return loginBtnItems;
    }

    public void setLoginBtnItems(List<LoginBtnItem> loginBtnItems) {
        this.loginBtnItems = loginBtnItems;
    }
}
