/*
 * Stand-in for the pay SDK's QR listener (see StvPay): the QR code of a QR pay, and its payment.
 */
package com.lordalia.paylib;

public interface OnStvPayQrListener {
    void onStvQr(String url);

    void paySuccess();
}
