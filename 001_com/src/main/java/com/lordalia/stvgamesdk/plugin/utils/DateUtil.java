/*
 * Rewrites a date text from one SimpleDateFormat pattern into another.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * The date written in fromPattern, in toPattern; as it is when it isn't in fromPattern.
     */
    public static String convDateFormat(String date, String fromPattern, String toPattern) {
        try {
            // Locale.ROOT keeps the parsing and the output independent of the device language.
            // parse reads from the start and ignores trailing text, and a malformed pattern throws
            // rather than being caught.
            return new SimpleDateFormat(toPattern, Locale.ROOT).format(new SimpleDateFormat(fromPattern, Locale.ROOT).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
