/*
 * Reports the result of the WebView that QuickJsLoadCallBack creates when QuickJS fails. It uses
 * that callback's manager: failure calls onInitFailed and success calls
 * CGJsInitManager.notifyInitSuccess, with no further fallback.
 */
package com.alibaba.zennorio;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;

import zennorio.common.utils.log.LogStringUtil;

class WebViewInitCallBack implements JSLoadCallBack {
    final QuickJsLoadCallBack quickJsCallBack;

    WebViewInitCallBack(QuickJsLoadCallBack callback) {
        this.quickJsCallBack = callback;
    }

    @Override
    public void onLoadFail() {
        LogUtil.e("CGJsInitManager",
                "WebView init failed!");
        quickJsCallBack.manager.onInitFailed();
    }

    @Override
    public void onLoadSuccess() {
        LogStringUtil.logAppended(LogStringUtil.newBuilder("WebView load success, mInitBizId="),
                quickJsCallBack.manager.mInitBizId, "CGJsInitManager");
        CGJsInitManager.notifyInitSuccess(quickJsCallBack.manager);
    }
}
