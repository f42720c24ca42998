/*
 * Success or failure callback, used by YTSSDK for the exit result.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

public interface ResultCallback {

    void onSuccess(Bundle ext);

    void onFailure(int code, String message);
}
