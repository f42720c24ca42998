/*
 * Chooses a keep-alive time for a thread pool from its thread name. The first whitelist key found
 * as a substring wins. With no match, it returns CGThreadContext.KEEP_ALIVE_TIME as it stands at
 * call time.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;

public class CGThreadKeepAliveTimeFaker implements ExecutorUtils.ThreadKeepAliveTimeFaker {

    private final Map<String, Long> mWhiteList = new HashMap<>();

    @Override
    public long getKeepAliveTime(String threadName) {
        // Read on every call, so a change made by a later builder() applies to this existing
        // faker.
        long keepAliveTime = CGThreadContext.KEEP_ALIVE_TIME;
        for (Map.Entry<String, Long> elem : mWhiteList.entrySet()) {
            if (threadName.contains(elem.getKey())) {
                // For example, the whitelist {"img": 10000} and name "img-loader" give 10000;
                // "net-1" falls back to the global value, 3000 by default.
                keepAliveTime = elem.getValue();
                break;
            }
        }
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "KeepAliveTime theadName=" + threadName + " KeepAliveTime=" + keepAliveTime);
        }
        return keepAliveTime;
    }

    /**
     * Adds or replaces one entry; a null time would make getKeepAliveTime fail when unboxing for a
     * matching name.
     */
    public void put(String threadName, Long keepAliveTime) {
        mWhiteList.put(threadName, keepAliveTime);
    }

    public void puts(Map<String, Long> keepAliveTimes) {
        mWhiteList.putAll(keepAliveTimes);
    }
}
