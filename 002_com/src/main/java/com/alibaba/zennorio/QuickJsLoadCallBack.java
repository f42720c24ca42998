/*
 * Reports the result of bringing up the JS environment and chooses what to try next. A failure
 * during a hot-fix load falls back to the default JS. Otherwise, a failure with QUICKJS configured
 * falls back to a new WebView, whose result comes through WebViewInitCallBack to the same manager.
 * Any other failure is only logged, and a success goes to CGJsInitManager.notifyInitSuccess.
 */
package com.alibaba.zennorio;

import android.webkit.WebView;

import com.alibaba.zennorio.base.global.CGConfig;
import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.StorageTools;
import com.alibaba.zennorio.service.ZennoRioService;
import com.alibaba.zennorio.service.JSRuntime.CGJSRuntimeType;
import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;
import com.alibaba.zennorio.service.protocol.CGGameCoreProtocol;
import com.alibaba.zennorio.service.protocol.CGPaasUTProtocol;

import java.util.HashMap;
import java.util.Map;

import zennorio.common.utils.log.LogStringUtil;

//JS 环境加载回调类
class QuickJsLoadCallBack implements JSLoadCallBack {
    final CGJsInitManager manager;

    QuickJsLoadCallBack(CGJsInitManager initManager) {
        this.manager = initManager;
    }

    @Override
    public void onLoadFail() {
        LogStringUtil.logAppended(LogStringUtil.newBuilder("JSLoadCallBack.onLoadFail,mIsHotFixJsLoading=")
                .append(manager.mIsHotFixJsLoading)
                .append(",mInitBizId="), manager.mInitBizId, "CGJsInitManager");
        // The hot-fix flag is checked first. A failed hot-fix load therefore takes the default-JS
        // path whatever runtime type is configured.
        if (manager.mIsHotFixJsLoading) {
            LogStringUtil.logAppended(LogStringUtil.newBuilder("load hotFixJs fail mInitBizId="),
                    manager.mInitBizId, "CGJsInitManager");
            String hotFixJsVer = StorageTools.getPreference(manager.mContext,
                    "preload_hotfix_js_ver");
            CGJsInitManager.reportLoadEvent(manager.mInitBizId, "load", "0",
                    hotFixJsVer, "loadFail");

            // removeCallbacksAndMessages(null) clears everything queued on timeoutHandler,
            // including the timeout message that HotFixTimeoutHandler acts on. Without this, the
            // timeout could call loadDefaultJs a second time after this call.
            manager.timeoutHandler.removeCallbacksAndMessages(null);
            manager.loadDefaultJs();
        } else {
            if (CGConfig.getInstance().getJSRuntimeType().equals(CGJSRuntimeType.QUICKJS)) {
                CGConfig.getInstance().setJSRuntimeType(CGJSRuntimeType.WEBVIEW);

                String bizId = manager.mInitBizId;
                Map<String, Object> eventTags = new HashMap<>(4);
                eventTags.put("event", "jsRuntimeInit");
                eventTags.put("env", "quickJS");
                eventTags.put("message", "load JSRuntime failed, downGrade to webview");

                // The tracking protocol is looked up by biz id here rather than taken from the
                // manager's field. The event is skipped when no protocol is registered for that
                // id.
                CGPaasUTProtocol paasUTProtocol = ZennoRioService.getMultipInstanceService(
                        bizId, CGPaasUTProtocol.class);
                if (paasUTProtocol != null) {
                    paasUTProtocol.trackCustomEvent("0",
                            "hotFixJs", "paas", eventTags);
                }

                LogUtil.e("CGJsInitManager",
                        "quickJs load failed, downgrade to WebView");

                //创建webview
                WebView webView = manager.createWebView(manager.mContext,
                        new WebViewInitCallBack(QuickJsLoadCallBack.this));

                CGGameCoreProtocol gameCoreProtocol = ZennoRioService.getMultipInstanceService(
                        manager.mInitBizId, CGGameCoreProtocol.class);
                // If no game core is registered for the biz id, the WebView is still created but
                // is never handed on.
                if (gameCoreProtocol != null) {
                    gameCoreProtocol.setWebView(webView);
                }
            } else {
                LogUtil.e("CGJsInitManager",
                        "WebView init failed!");
            }
        }
    }

    @Override
    public void onLoadSuccess() {
        LogUtil.e("CGJsInitManager",
                LogStringUtil.newBuilder("JSLoadCallBack.onLoadSuccess,JS env load success, type=")
                        .append(CGConfig.getInstance().
                                getJSRuntimeType().getDesc())
                        .toString());
        CGJsInitManager.notifyInitSuccess(manager);
    }
}
