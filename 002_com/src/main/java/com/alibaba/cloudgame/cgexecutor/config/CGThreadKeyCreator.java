/*
 * Produces a string key that identifies where a thread pool or thread comes from. When
 * CGThreadContext.METHOD_TRACE is on, the key is the first class on the current call stack outside
 * this library's executor packages and java.lang or java.util. Otherwise it is the name that
 * Executors.defaultThreadFactory gives a probe thread. CGThreadContext.Builder.builder() installs
 * an instance as ExecutorUtils.creator when no other creator was set.
 */
package com.alibaba.cloudgame.cgexecutor.config;

import android.util.Log;

import com.alibaba.cloudgame.cgexecutor.utils.ExecutorUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CGThreadKeyCreator implements ExecutorUtils.ThreadKeyCreator {

    @Override
    public String threadDefaultKey() {
        if (CGThreadContext.METHOD_TRACE) {
            String className = "";
            // The Exception is created only to capture the stack; it is never thrown.
            StackTraceElement[] elements = new Exception().getStackTrace();
            for (StackTraceElement elem : elements) {
                String cName = elem.getClassName();
                if (cName.startsWith("com.alibaba.cloudgame.cgexecutor")) {
                    continue;
                }
                if (cName.startsWith(CGThreadKeyCreator.class.getPackage().getName())) {
                    continue;
                }
                if (cName.startsWith("java.lang.")) {
                    continue;
                }
                if (cName.startsWith("java.util.")) {
                    continue;
                }
                // For example, a stack of this method, ExecutorUtils, ThreadPoolExecutor and
                // app.Foo skips the first three frames and gives "app.Foo".
                className = cName;
                break;
            }
            if (CGThreadContext.sDebug) {
                Log.i(CGThreadContext.TAG, "threadDefaultKey: className=" + className);
            }
            // Empty string when every frame is skipped.
            return className;
        }
        return threadKeyByFactory(Executors.defaultThreadFactory());
    }

    @Override
    public String threadKeyByFactory(ThreadFactory threadFactory) {
        // The probe thread is never started; it exists only so its name can be read.
        Thread testThread = threadFactory.newThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        String threadName = testThread.getName();
        // Names containing this marker map to the factory's class name, so all threads from one
        // such factory share one key. Other names, such as the default factory's pool-N-thread-M,
        // are returned as they are.
        if (threadName.contains("#com.taobao.")) {
            return threadFactory.getClass().getName();
        } else {
            return threadName;
        }
    }
}
