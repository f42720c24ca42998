package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * The user's cloud VIP info, cached in the preferences.
 */
public class CloudVipManager {
    private static final String CACHE_KEY = "vipInfo";
    private static final CloudVipManager instance = new CloudVipManager();

    public static CloudVipManager getInstance() {
        return instance;
    }

    public void releaseVipInfo() {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).remove(CACHE_KEY);
    }
}
