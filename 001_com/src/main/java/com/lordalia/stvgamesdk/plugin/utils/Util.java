/*
 * Formats amounts of money as plain decimal strings, rounding half up to cents.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Util {

    /**
     * Two decimals: 12.5 gives "12.50".
     */
    public static String formatMoney(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its long
        // binary expansion. HALF_UP turns 2.345 into "2.35".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * At most two decimals, no trailing zeros: 12.0 gives "12", 5.699999 gives "5.7".
     */
    public static String formatIntMoney(double money) {
        BigDecimal value = BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        // Stripping zeros from 100.00 gives 1E+2, with scale −1. setScale(0) turns it back into
        // "100" instead of "1E+2".
        return value.scale() < 0 ? value.setScale(0).toPlainString() : value.toPlainString();
    }
}
