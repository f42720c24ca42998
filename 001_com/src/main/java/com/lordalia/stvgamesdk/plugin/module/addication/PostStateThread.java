package com.lordalia.stvgamesdk.plugin.module.addication;

import java.util.concurrent.Future;

/**
 * Reports the player's state while a play-time limit of the login runs.
 */
public class PostStateThread {
    private static final PostStateThread instance = new PostStateThread();

    private Future<?> loginLimit;

    public static PostStateThread getInstance() {
        return instance;
    }

    public synchronized void stopLoginLimit() {
        if (loginLimit != null) {
            loginLimit.cancel(false);
            loginLimit = null;
        }
    }
}
