/*
 * Fetches the user's VIP info through Api.getVipInfo and stores it as JSON in the plugin
 * preferences under one key before telling the listener. releaseVipInfo drops that key, and one
 * shared instance serves all callers.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

/**
 * The user's cloud VIP info, cached in the preferences.
 */
public class CloudVipManager {
    private static final String CACHE_KEY = "vipInfo";
    private static final CloudVipManager instance = new CloudVipManager();

    public static CloudVipManager getInstance() {
        return instance;
    }

    public interface OnGetVipInfoListener {
        void onSuccess(VipInfo vipInfo);

        void onFailure();
    }

    /**
     * The VIP info from the server, kept in the cache.
     */
    public void getVipInfo(final OnGetVipInfoListener listener) {
        Api.getVipInfo(new JsonCallback<VipInfo>() {
            @Override
            public void onResponse(VipInfo result) {
                // The cache is written before onSuccess, so a listener that reads the preference
                // already finds the new value. Gson turns a null result into the text null.
                PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveString(CACHE_KEY, GsonUtil.bean2Json(result));
                listener.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                // A failure leaves any earlier cached value in place and does not touch the
                // preferences.
                LOG.e("CloudVipManager", "vip info: " + e);
                listener.onFailure();
            }
        });
    }

    public void releaseVipInfo() {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).remove(CACHE_KEY);
    }
}
