/*
 * Static helpers that look up per-app global info through the CGGlobalInfoProtocol service. The
 * service is fetched from ZennoRioService on first use and cached in one static field that all
 * helpers share.
 */
package com.alibaba.cloudgame.service.utils;

import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.model.CGGlobalInfo;
import com.alibaba.cloudgame.service.protocol.CGGlobalInfoProtocol;

import java.util.List;

public class CGGlobalUtils {

    private static CGGlobalInfoProtocol mCGGlobalInfoProtocol;

    public static String getAppKey(String appId) {
        CGGlobalInfo globalInfo = getGlobalInfo(appId);
        if (globalInfo == null) {
            // An app with no stored info yields an empty string from this helper, never null.
            return "";
        }
        return globalInfo.getAk();
    }

    public static List<String> getAllAppkey() {
        // Same lazy lookup as in the other helpers; whichever helper runs first fills the shared
        // cache.
        if (mCGGlobalInfoProtocol == null) {
            mCGGlobalInfoProtocol = ZennoRioService.getService(CGGlobalInfoProtocol.class);
        }
        return mCGGlobalInfoProtocol.getAllAppKey();
    }

    public static CGGlobalInfo getGlobalInfo(String appId) {
        if (mCGGlobalInfoProtocol == null) {
            mCGGlobalInfoProtocol = ZennoRioService.getService(CGGlobalInfoProtocol.class);
        }
        return mCGGlobalInfoProtocol.getGlobalInfo(appId);
    }

    public static void updateGlobalInfo(String appId, String appKey, String userId, String deviceId){
        if (mCGGlobalInfoProtocol == null) {
            mCGGlobalInfoProtocol = ZennoRioService.getService(CGGlobalInfoProtocol.class);
        }
        mCGGlobalInfoProtocol.updateGlobalInfo(appId, appKey, userId, deviceId);
    }
}
