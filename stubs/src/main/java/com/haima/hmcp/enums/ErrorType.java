/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.enums;

public enum ErrorType {
    OTHER
}
