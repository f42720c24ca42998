/*
 * Takes the loaded JS content and passes it to the game core's tryReloadJsFile. It attaches a
 * DefaultJsLoadCallBack built on this object, so the result of the reload reaches the same
 * manager.
 */
package com.alibaba.zennorio;

import com.alibaba.zennorio.service.protocol.CGGameCoreProtocol;

// 用默认 JS 内容重新加载 JS 文件
class DefaultJsContentCallback implements CGJsInitManager.JsContentCallback {
    final CGJsInitManager manager;
    final CGGameCoreProtocol gameCoreProtocol;

    DefaultJsContentCallback(CGJsInitManager initManager, CGGameCoreProtocol protocol) {
        this.manager = initManager;
        this.gameCoreProtocol = protocol;
    }

    @Override
    public void onJsContentLoaded(String jsContent) {
        gameCoreProtocol.tryReloadJsFile(jsContent,
                new DefaultJsLoadCallBack(DefaultJsContentCallback.this));
    }
}
