/*
 * Stand-in for the cloud phone operation SDK (see BDGameSDK).
 */
package com.baidu.operationsdk;

import com.baidu.operationsdk.commonlib.OperationAction;

import java.util.Map;

public interface BDGameActionListener {
    void processAction(OperationAction action, Map<String, String> data);
}
