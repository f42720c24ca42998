/*
 * Chooses a core pool size override for a thread pool by matching its thread name against
 * whitelist substrings. It returns -1 when nothing matches. When several keys match, HashMap
 * iteration order decides the winner.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.HashMap;
import java.util.Map;

class CGThreadCorePoolSizeFaker implements ExecutorUtils.ThreadCorePoolSizeFaker {

    private final Map<String, Integer> mWhiteList = new HashMap<>();

    @Override
    public int getCorePoolSize(String threadName) {
        int corePoolSize = -1;
        for (Map.Entry<String, Integer> elem : mWhiteList.entrySet()) {
            if (threadName.contains(elem.getKey())) {
                // For example, a whitelist {"net": 4} and thread name "net-io-1" give 4 and stop
                // at the first match.
                corePoolSize = elem.getValue();
                break;
            }
        }
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "CorePoolSize theadName=" + threadName + " CorePoolSize=" + corePoolSize);
        }
        return corePoolSize;
    }

    /**
     * Merges entries; a repeated key keeps the newest value.
     */
    public void puts(Map<String, Integer> corePoolSize) {
        mWhiteList.putAll(corePoolSize);
    }
}
