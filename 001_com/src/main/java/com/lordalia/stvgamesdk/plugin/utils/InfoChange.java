/*
 * Single-method callback that is handed the new UCUserInfo when the account's details change.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;

/**
 * Told when the account's details change (UserInfoChangeObservable).
 */
public interface InfoChange {
    void onChanged(UCUserInfo ucUserInfo);
}
