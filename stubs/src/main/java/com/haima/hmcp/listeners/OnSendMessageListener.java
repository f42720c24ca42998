/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.listeners;

public interface OnSendMessageListener {
    void result(boolean success, String message);
}
