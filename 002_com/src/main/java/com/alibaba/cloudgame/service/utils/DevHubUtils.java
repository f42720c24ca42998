/*
 * Decides whether DevHub debug mode is active, and allows it only in a debuggable host app.
 */
package com.alibaba.cloudgame.service.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.cloudgame.service.ZennoRioService;
import com.alibaba.cloudgame.service.plugin_protocol.CGDevelopProtocol;

public class DevHubUtils {

    /**
     * devhub debug模式判断，需要host app在debug环境才能使用debug模式，release环境不会启用debug模式
     */
    public static boolean isDevHubDebugMode(Context context) {
        if (context != null) {
            // FLAG_DEBUGGABLE is set when the manifest marks the app debuggable, so release builds
            // skip the service check entirely.
            boolean isDebug = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            if (isDebug) {
                // 开发环境判断devhub debug参数
                CGDevelopProtocol developProtocol = ZennoRioService.getService(CGDevelopProtocol.class);
                if (developProtocol != null) {
                    return developProtocol.isDevHubDebugMode();
                }
            }
        }
        // A null context, a non-debuggable app or a missing CGDevelopProtocol service all give
        // false.
        return false;
    }
}
