/*
 * Runs on the given looper and handles a hot-fix load that took too long. A message whose what is
 * 200 reports a timeout load event with the stored hot-fix version, then falls back to
 * loadDefaultJs. Any other message code does nothing.
 */
package com.alibaba.zennorio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.StorageTools;

/**
 * 热修复加载超时
 */
class HotFixTimeoutHandler extends Handler {
    final CGJsInitManager manager;

    HotFixTimeoutHandler(CGJsInitManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (200 == msg.what) {
            // The stored version is read only to tag the report and plays no part in the fallback.
            String hotFixJsVer = StorageTools.getPreference(manager.mContext,
                    "preload_hotfix_js_ver");
            CGJsInitManager.reportLoadEvent(manager.mInitBizId, "load", "0",
                    hotFixJsVer, "timeout");
            LogUtil.e("CGJsInitManager",
                    "hotFixJs load hotFixJs timeout");

            manager.loadDefaultJs();
        }
    }
}
