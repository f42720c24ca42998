/*
 * Finds the running Application by reflection for code that has no Context. Keeps a random device
 * id in the SDK's preferences, made once and then reused.
 */
package com.lordalia.ysdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class Global {

    /**
     * The running application, for code that is called without a Context.
     */
    public static Application getApplication() {
        try {
            // Calls the framework's ActivityThread.currentApplication by reflection; any failure
            // is logged and gives null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LOG.e("Global", "currentApplication: " + e);
            return null;
        }
    }

    /**
     * 设备唯一标识，首次生成后保存
     */
    public static String getUUID(Context context) {
        PreferenceUitl preference = PreferenceUitl.getInstance(context);
        // Saved under "machineUuid" in the shared preferences file, so the id survives restarts.
        String uuid = preference.getString("machineUuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            // apply() writes to disk in the background, but later reads in this process already
            // see the value.
            preference.saveString("machineUuid", uuid);
        }
        return uuid;
    }
}
