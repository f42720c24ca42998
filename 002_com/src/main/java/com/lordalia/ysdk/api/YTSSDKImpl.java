/*
 * Keeps one lazily created instance. It builds an Intent for the game's main activity from the
 * YTS_MAIN_ACTIVITY metadata, read through ChannelUtils on Global's application context.
 */
package com.lordalia.ysdk.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.Global;

public class YTSSDKImpl {
    private static YTSSDKImpl instance;

    public static YTSSDKImpl getInstance() {
        if (instance == null) {
            instance = new YTSSDKImpl();
        }
        return instance;
    }

    /**
     * The game's (CP's) main activity, named by YTS_MAIN_ACTIVITY; null when none is set.
     */
    public Intent getCPMainActivity() {
        Context context = Global.getApplication();
        String name = ChannelUtils.getMetaData(context, "YTS_MAIN_ACTIVITY");
        // Missing or empty metadata gives null, so a caller must check before starting the Intent.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // setClassName pairs the name with the application's package, so the metadata must hold
        // the full class name.
        return new Intent().setClassName(context, name);
    }
}
