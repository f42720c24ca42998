/*
 * Stand-in for the cloud platform's message SDK (see MessageSDK).
 */
package com.cloudplay.messagesdk.entity;

public class MessageInfo {
    private final String payload;

    public MessageInfo(String payload) {
        this.payload = payload;
    }

    public String getPayload() {
        return payload;
    }
}
