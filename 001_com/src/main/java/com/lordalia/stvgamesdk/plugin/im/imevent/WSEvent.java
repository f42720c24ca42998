/*
 * A callback that receives one pushed message as its raw string.
 */
package com.lordalia.stvgamesdk.plugin.im.imevent;

/**
 * Handles one pushed message.
 */
public interface WSEvent {
    void run(String msg);
}
