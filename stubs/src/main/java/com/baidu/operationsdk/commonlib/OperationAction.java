/*
 * Stand-in for the cloud phone operation SDK (see com.baidu.operationsdk.BDGameSDK).
 */
package com.baidu.operationsdk.commonlib;

public enum OperationAction {
    CUSTOM_DATA
}
