/*
 * Stand-in for the pay SDK's billing. No payment service can be reached here: every payment is
 * answered unpaid, on the main thread through payCallback. A QR pay (pay type set, a QR listener
 * there) first hands the listener the code the user would pay at: the order, its cash fee and
 * discount.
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
    private static OnStvPayQrListener qrListener;

    public static void pay(Context context, StvPayInfo info, PayCallback callback) {
        current = callback;
        final String qr = info.getCurrentPayType() == null || qrListener == null ? null
                : "stvpay://qr?orderId=" + info.getOrderId() + "&cashFee=" + info.getCashFee() + "&mainId=" + info.getMainId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (qr != null && qrListener != null) {
                    qrListener.onStvQr(qr);
                }
                payCallback(UNPAID, "未支付");
            }
        });
    }

    public static void setOnStvPayQrListener(OnStvPayQrListener listener) {
        qrListener = listener;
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
