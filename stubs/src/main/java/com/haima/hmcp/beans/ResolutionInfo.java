/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.beans;

public class ResolutionInfo {
    public final String name;

    public ResolutionInfo(String name) {
        this.name = name;
    }
}
