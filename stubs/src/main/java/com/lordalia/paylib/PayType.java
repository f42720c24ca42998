/*
 * Stand-in for the pay SDK's pay methods (see StvPay): yinlian is the QR code pay.
 */
package com.lordalia.paylib;

public enum PayType {
    yinlian
}
