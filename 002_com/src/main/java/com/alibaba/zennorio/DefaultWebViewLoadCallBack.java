/*
 * Reports the outcome of loading the default JS in a WebView. On failure it logs, tracks
 * loadDefaultWebViewFailed and calls manager.onInitFailed. On success it passes the manager to
 * CGJsInitManager.notifyInitSuccess.
 */
package com.alibaba.zennorio;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;

import java.util.HashMap;
import java.util.Map;

import zennorio.common.utils.log.LogStringUtil;

class DefaultWebViewLoadCallBack implements JSLoadCallBack {
    final CGJsInitManager manager;

    DefaultWebViewLoadCallBack(CGJsInitManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLoadFail() {
        LogUtil.e("CGJsInitManager",
                LogStringUtil.newBuilder("loadDefaultJs webview failed bizId=")
                        .append(manager.mInitBizId).toString());

        Map<String, Object> eventTags = new HashMap<>();
        eventTags.put("event", "loadDefaultWebViewFailed");

        manager.mPaasUTProtocol.trackCustomEvent("0",
                "hotFixJs", "loadDefaultJs", eventTags);
        // Initialisation ends as failed here. Unlike DefaultJsLoadCallBack, this callback tries no
        // further load.
        manager.onInitFailed();
    }

    @Override
    public void onLoadSuccess() {
        LogStringUtil.logAppended(LogStringUtil.newBuilder("loadDefaultWebView.onLoadSuccess,bizId="),
                manager.mInitBizId, "CGJsInitManager");
        CGJsInitManager.notifyInitSuccess(manager);
    }
}
