/*
 * Returns 2 for a thread name unless it contains any blacklisted substring, in which case it
 * returns -1. An empty string in the blacklist matches every name.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.List;

public class CGThreadFaker implements ExecutorUtils.ThreadFaker {

    private final List<String> mBlackList = new ArrayList<>();

    public void addAll(List<String> black) {
        mBlackList.addAll(black);
    }

    @Override
    public int getFake(String threadName) {
        int isFake = 2;
        for (String s : mBlackList) {
            if (threadName.contains(s)) {
                // Once set, it is never reset to 2, so one match is enough; later entries cannot
                // undo it.
                isFake = -1;
            }
        }
        if (CGThreadContext.sDebug) {
            Log.i(CGThreadContext.TAG, "CGThreadFaker threadName=" + threadName + " isFake: " + isFake);
        }
        return isFake;
    }

}
