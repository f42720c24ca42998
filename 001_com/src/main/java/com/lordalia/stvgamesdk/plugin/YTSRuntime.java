/*
 * Holds one shared instance with a single-thread scheduler for repeating plugin tasks and the
 * logged-in account that Launcher sets and reads.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The plugin's run-time state: its timer thread and the account logged in.
 */
public class YTSRuntime {
    private static final YTSRuntime instance = new YTSRuntime();

    /**
     * One daemon thread named yts-timer runs every task in turn, so tasks never overlap and the
     * thread does not keep the process alive.
     */
    private final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "yts-timer");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * volatile so a login set on one thread is seen at once by the timer thread and the UI.
     */
    private volatile LoginResult currentLoginAccount;

    public static YTSRuntime getInstance() {
        return instance;
    }

    /**
     * Runs the task on the timer thread after initialDelay, then every period (milliseconds).
     */
    public RunnableScheduledFuture<?> startTimer(Runnable task, long initialDelay, long period) {
        // At a fixed rate, a run that overruns delays the next one rather than overlapping it; a
        // period of 0 or less makes scheduleAtFixedRate throw.
        return (RunnableScheduledFuture<?>) timer.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }

    public LoginResult getCurrentLoginAccount() {
        return currentLoginAccount;
    }

    public void setCurrentLoginAccount(LoginResult account) {
        currentLoginAccount = account;
    }
}
