/*
 * Stand-in for the channel SDK behind the pay SDK, which owns the exit of a game logged in with
 * the channel's own login. Its exit screen can't be had here: exit() logs that it was asked.
 */
package com.lordalia.pay.virtual;

import android.util.Log;

public class XYSDK {
    private static final XYSDK instance = new XYSDK();

    public static XYSDK getInstance() {
        return instance;
    }

    public void exit() {
        Log.i("XYSDK", "exit");
    }
}
