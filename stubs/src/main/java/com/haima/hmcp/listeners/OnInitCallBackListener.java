/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.listeners;

public interface OnInitCallBackListener {
    void success();

    void fail(String errMsg);
}
