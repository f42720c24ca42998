/*
 * Holds one login choice's type number, set once by the constructor.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One login choice: 0 account, 1 WeChat, 2 phone, 3 channel, 4 visitor, 5 QQ, 7 sync with the
 * remote.
 */
public class LoginBtnItem {
    private int type;

    public LoginBtnItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
