/*
 * Stand-in for the cloud platform's message SDK (see MessageSDK).
 */
package com.cloudplay.messagesdk;

public interface SendListener {
    void sendResult(boolean success, String message);
}
