/*
 * Follows the init WebView's page load and turns it into JSLoadCallBack results. Error callbacks
 * clear manager.mPageLoaded, which onPageFinished checks before calling onLoadSuccess. While
 * manager.mIsHotFixJsLoading is set, a network error also calls onLoadFail right away. Every error
 * that gets handled is also tracked through the manager's mPaasUTProtocol.
 */
package com.alibaba.zennorio;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;

import java.util.HashMap;
import java.util.Map;

import zennorio.common.utils.log.LogStringUtil;

/**
 * WebViewClient of the init WebView.
 */
class InitWebViewClient extends WebViewClient {

    final CGJsInitManager manager;
    /**
     * This callback gets onLoadSuccess only from onPageFinished. It gets onLoadFail only from a
     * network error during a hot-fix load.
     */
    final JSLoadCallBack callBack;

    InitWebViewClient(CGJsInitManager manager, JSLoadCallBack callBack) {
        this.manager = manager;
        this.callBack = callBack;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtil.e("CGJsInitManager",
                LogStringUtil.newBuilder("onPageFinished: ")
                        .append(manager.mPageLoaded)
                        .toString());
        // The error callbacks below clear mPageLoaded before the page finishes, so a page with an
        // error, or an HTTP error of the page itself, never reports success.
        if (manager.mPageLoaded) {
            callBack.onLoadSuccess();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // The getErrorCode and getDescription accessors on WebResourceError need API 23. Below
        // that level, the four-argument overload further down does the work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtil.e("CGJsInitManager",
                    LogStringUtil.newBuilder("onReceivedError : ")
                            .append(error.getErrorCode())
                            .append(" : ")
                            .append(error.getDescription())
                            .toString());
            manager.mPageLoaded = false;
            // Outside a hot-fix load no failure is reported. The cleared flag only stops
            // onPageFinished from reporting success.
            if (manager.mIsHotFixJsLoading) {
                callBack.onLoadFail();
            }

            Map<String, Object> eventTags = new HashMap<>();
            eventTags.put("event", "initWebView");
            eventTags.put("errCode", error.getErrorCode());
            eventTags.put("description", error.getDescription());
            manager.mPaasUTProtocol.trackCustomEvent("0",
                    "webViewInit", "onReceivedError", eventTags);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only an HTTP error of the page itself clears mPageLoaded; one of a secondary resource is
        // just tracked. It never calls onLoadFail, so the only effect on the load is that
        // onPageFinished skips success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogUtil.e("CGJsInitManager",
                    LogStringUtil.newBuilder("onReceivedHttpError : ")
                            .append(errorResponse.getStatusCode())
                            .append(request.isForMainFrame())
                            .toString());
            if (request.isForMainFrame()) {
                manager.mPageLoaded = false;
            }

            Map<String, Object> eventTags = new HashMap<>();
            eventTags.put("event", "initWebView");
            eventTags.put("statusCode", errorResponse.getStatusCode());
            manager.mPaasUTProtocol.trackCustomEvent("0",
                    "webViewInit", "onReceivedHttpError", eventTags);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // On API 23 and later, the newer overload's super call can forward a main-frame error to
        // this one. Returning early stops the same error from being logged, failed and tracked
        // twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }

        LogUtil.e("CGJsInitManager",
                "onReceivedError : " + errorCode + " : " + description);
        // Same rule as the newer overload: clearing the flag makes onPageFinished skip
        // onLoadSuccess.
        manager.mPageLoaded = false;
        //热修复js加载时候出错
        if (manager.mIsHotFixJsLoading) {
            callBack.onLoadFail();
        }

        Map<String, Object> eventTags = new HashMap<>();
        eventTags.put("event", "initWebView");
        eventTags.put("errCode", errorCode);
        eventTags.put("description", description);
        manager.mPaasUTProtocol.trackCustomEvent("0",
                "webViewInit", "onReceivedError", eventTags);
    }
}
