/*
 * Stand-in for the cloud phone operation SDK of channel baiduyun_cloud. No cloud phone of that
 * platform runs here: the instance reports that it is no cloud phone, keeps the client listener
 * and logs the data meant for the client.
 */
package com.baidu.operationsdk;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class BDGameSDK {
    private static BDGameSDK instance;

    private BDGameActionListener listener;

    public static synchronized BDGameSDK getInstance(Context context) {
        if (instance == null) {
            instance = new BDGameSDK();
        }
        return instance;
    }

    public boolean isCloudPhoneEnvironment() {
        return false;
    }

    public void listenerClient(BDGameActionListener listener) {
        this.listener = listener;
    }

    public void sendCustomDataToClient(Map<String, String> data) {
        Log.i("BDGameSDK", "to the client: " + data);
    }
}
