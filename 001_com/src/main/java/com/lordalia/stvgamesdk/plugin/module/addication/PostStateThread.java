/*
 * A single shared holder of the login's play-time reporting. Stopping it does nothing.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

/**
 * Reports the player's state while a play-time limit of the login runs; nothing in this program
 * starts one, so there is none to stop.
 */
public class PostStateThread {
    private static final PostStateThread instance = new PostStateThread();

    public static PostStateThread getInstance() {
        return instance;
    }

    public void stopLoginLimit() {
    }
}
