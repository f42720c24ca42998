/*
 * Reports the outcome of reloading the default JS in the JS runtime. On failure it logs and tracks
 * the event, sets the configured runtime type to WEBVIEW, and has the manager load the default
 * WebView. On success it logs and passes the manager to CGJsInitManager.notifyInitSuccess.
 */
package com.alibaba.zennorio;

import com.alibaba.zennorio.base.global.CGConfig;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;

import java.util.HashMap;
import java.util.Map;

import zennorio.common.utils.log.LogStringUtil;

class DefaultJsLoadCallBack implements JSLoadCallBack {
    /**
     * The manager is reached through this callback for its biz id, its tracking protocol and the
     * next step to take.
     */
    final DefaultJsContentCallback contentCallback;

    DefaultJsLoadCallBack(DefaultJsContentCallback callback) {
        this.contentCallback = callback;
    }

    @Override
    public void onLoadFail() {
        LogUtil.e("CGJsInitManager",
                LogStringUtil.newBuilder("loadDefaultJs JSRuntime failed mInitBizId=")
                        .append(contentCallback.manager.mInitBizId).toString());

        Map<String, Object> eventTags = new HashMap<>();
        // The event value tells this runtime failure apart from the WebView failure tracked by
        // DefaultWebViewLoadCallBack, which uses the same category and action names.
        eventTags.put("event", "loadDefaultJSRuntimeFailed");

        contentCallback.manager.mPaasUTProtocol.trackCustomEvent("0",
                "hotFixJs", "loadDefaultJs", eventTags);
        // 降级到 webview 加载
        CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);
        contentCallback.manager.loadDefaultWebView();
    }

    @Override
    public void onLoadSuccess() {
        LogStringUtil.logAppended(
                LogStringUtil.newBuilder("load defaultJS JSRuntime load success mInitBizId="),
                contentCallback.manager.mInitBizId,
                "CGJsInitManager");
        CGJsInitManager.notifyInitSuccess(contentCallback.manager);
    }
}
