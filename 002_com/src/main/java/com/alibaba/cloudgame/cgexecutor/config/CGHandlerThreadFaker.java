/*
 * Decides a result code for a handler thread by its name. getFake returns 2 when the name contains
 * any whitelisted substring and -1 otherwise; an empty string in the list matches every name.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class CGHandlerThreadFaker implements ExecutorUtils.HandlerThreadFaker {

    private final List<String> mWhiteList = new ArrayList<>();

    public void addAll(List<String> threads) {
        mWhiteList.addAll(threads);
    }

    @Override
    public int getFake(String threadName) {
        // Stays -1 unless some entry matches. Several matches still give 2, because the loop only
        // ever sets the same value.
        int isFake = -1;
        for (String s : mWhiteList) {
            if (threadName.contains(s)) {
                isFake = 2;
            }
        }
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "CGHandlerThreadFaker threadName=" + threadName + " isFake: " + isFake);
        }
        return isFake;
    }
}
