/*
 * Delegates money formatting to Util.formatMoney, whose rules decide the text.
 */
package com.lordalia.stvgamesdk.plugin.utils;

public class MoneyFormat {

    /**
     * As Util.formatMoney.
     */
    public static String formatMoney(double money) {
        return Util.formatMoney(money);
    }
}
