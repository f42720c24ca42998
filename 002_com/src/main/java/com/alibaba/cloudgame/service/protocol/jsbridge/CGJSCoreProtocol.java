/*
 * Contract for a per-app JavaScript core: initialize it with a config and callback, publish event
 * messages, and report init data.
 */
package com.alibaba.cloudgame.service.protocol.jsbridge;

import com.alibaba.fastjson.JSONObject;

public interface CGJSCoreProtocol {
    void init(String appId, JSONObject config, CGJSInitCallBack callBack);
    void publicEvent(String appId, String message);
    void onInitCallBack(String appId, String data);
}
