/*
 * Singleton that configures CGThreadContext once with fixed thread-pool settings. These are: a
 * thread-fake count of 2, per-name keep-alive times in milliseconds, a keep-alive of 5000, an
 * empty blacklist, an empty core-size map, a handler thread-fake count of 1, and debug output tied
 * to CGConfig's global log switch.
 */
package com.alibaba.zennorio.alicga;

import android.content.Context;
import android.util.Log;

import com.alibaba.zennorio.base.global.CGConfig;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.cgexecutor.config.CGThreadContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThreadPoolConfigManager {

    private boolean initialized = false;

    private static final ThreadPoolConfigManager INSTANCE = new ThreadPoolConfigManager();

    private ThreadPoolConfigManager() {
        
    }
    
    public static ThreadPoolConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is set before the try, so a build that throws is only logged, and later calls
     * return at once without trying again.
     */
    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            int coreThreadSize = 2;
            Map<String, Long> allowCoreThreadTimeOut = new HashMap<>(8);
            // Keys are name strings mapped to milliseconds: 30 000 for the first two names and 60
            // 000 for the third.
            allowCoreThreadTimeOut.put("CGTaskExecutors", 30*1000L);
            allowCoreThreadTimeOut.put("OkHttp", 30*1000L);
            allowCoreThreadTimeOut.put("acg-pool", 60*1000L);

            ArrayList<String> blackList = new ArrayList<>();
            HashMap<String, Integer> corePoolMap = new HashMap<>(8);
            int keepAliveTime = 5000;
            Log.e("ThreadPrefManager", "CGThreadContext threadFake=" + coreThreadSize
                + " keepAliveTime=" + keepAliveTime
                + " threadfakerBlack=" + blackList
            );
            CGThreadContext.getInstance().getBuilder()
                .setDebug(CGConfig.getInstance().isGlobalSwitchOpenLog())
                .setContext(context)
                .setThreadFake(coreThreadSize)
                .addCGKeepAliveTimeWhites(allowCoreThreadTimeOut)
                .setKeepAlive(keepAliveTime)
                .addThreadPoolBlack(blackList)
                .addCorePoolSizeWhite(corePoolMap)
                .setHandlerThreadFake(1)
                .builder();
        } catch (Exception e) {
            LogUtil.e("ThreadPrefManager", e.getMessage());
        }
    }
}
