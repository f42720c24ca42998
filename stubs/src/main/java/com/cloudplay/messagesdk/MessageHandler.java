/*
 * Stand-in for the cloud platform's message SDK (see MessageSDK).
 */
package com.cloudplay.messagesdk;

import com.cloudplay.messagesdk.entity.MessageInfo;

public interface MessageHandler {
    void onReceiveMessage(MessageInfo messageInfo);
}
