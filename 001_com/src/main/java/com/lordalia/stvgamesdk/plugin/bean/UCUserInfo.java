package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The user center's account info, cached in the preferences.
 */
public class UCUserInfo {
    private static final String CACHE_KEY = "ucUserInfo";

    private String nickName;

    /**
     * The cached info; null when there is none.
     */
    public static UCUserInfo getUcUserInfo(Context context) {
        return GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(context).getString(CACHE_KEY, ""), UCUserInfo.class);
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * null clears the cache.
     */
    public static void saveCache(Context context, UCUserInfo info) {
        if (info == null) {
            PreferenceUitl.getInstance(context).remove(CACHE_KEY);
        } else {
            PreferenceUitl.getInstance(context).saveString(CACHE_KEY, GsonUtil.bean2Json(info));
        }
    }
}
