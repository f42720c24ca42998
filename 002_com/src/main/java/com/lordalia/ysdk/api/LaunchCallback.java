/*
 * Receives the launch outcome and the logout results that YTSSDK passes on.
 */
package com.lordalia.ysdk.api;

import android.os.Bundle;

public interface LaunchCallback {

    void onComplete(boolean success);

    void onLogoutSuccess(Bundle extra);

    void onLogoutFailure(int code, String msg);
}
