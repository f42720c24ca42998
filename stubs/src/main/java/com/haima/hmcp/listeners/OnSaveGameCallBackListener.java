/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.listeners;

public interface OnSaveGameCallBackListener {
    void success(boolean result);

    void fail(String errMsg);
}
