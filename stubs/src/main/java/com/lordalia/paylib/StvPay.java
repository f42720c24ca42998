/*
 * Stand-in for the pay SDK's billing. No payment service can be reached here: every payment is
 * answered unpaid, on the main thread through payCallback.
 */
package com.lordalia.paylib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StvPay {
    public static final int UNPAID = -1;

    public interface PayCallback {
        void onResult(int code, String message);
    }

    private static PayCallback current;

    public static void pay(Context context, StvPayInfo info, PayCallback callback) {
        current = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payCallback(UNPAID, "未支付");
            }
        });
    }

    /**
     * Ends the payment under way with this result.
     */
    public static void payCallback(int code, String message) {
        PayCallback callback = current;
        current = null;
        if (callback != null) {
            callback.onResult(code, message);
        }
    }
}
