/*
 * Logs the machine UUID from Global. Per the class doc, init may only run after the user agreed to
 * the privacy terms.
 */
package com.lordalia.ysdk.business;

import android.app.Application;

import com.lordalia.ysdk.utils.Global;
import com.lordalia.ysdk.utils.LOG;

/**
 * SDK set-up that may only run once the user agreed to the privacy terms.
 */
public class SdkHelper {

    public static void init(Application application) {
        LOG.i("SdkHelper", "init, machineUuid=" + Global.getUUID(application));
    }
}
