/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.beans;

public class UserInfo {
    public String userId;
    public String userToken;
}
