/*
 * Takes loaded JS content and starts QuickJS with it through the game core's initQuickJs. It also
 * passes the manager's mQuickJsParam and the runtime config fixed at construction. No load
 * callback is handed over from here.
 */
package com.alibaba.zennorio;

import com.alibaba.zennorio.service.JSRuntime.JSRuntimeConfig;
import com.alibaba.zennorio.service.protocol.CGGameCoreProtocol;

class QuickJsContentCallback implements CGJsInitManager.JsContentCallback {
    final CGJsInitManager manager;
    final CGGameCoreProtocol gameCoreProtocol;
    final JSRuntimeConfig runtimeConfig;

    QuickJsContentCallback(CGJsInitManager manager, CGGameCoreProtocol protocol, JSRuntimeConfig runtimeConfig) {
        this.manager = manager;
        this.gameCoreProtocol = protocol;
        this.runtimeConfig = runtimeConfig;
    }

    @Override
    public void onJsContentLoaded(String jsContent) {
        gameCoreProtocol.initQuickJs(jsContent,
                manager.mQuickJsParam, runtimeConfig);
    }
}
