/*
 * Formats log lines as "[tag] msg(File.java:line)", naming the source location of the caller, and
 * writes them to Log under the "LppSDK" tag only while SdkUtils.debugEnabled is on.
 */
package com.draletro.impl.util;

import android.util.Log;

import java.util.Formatter;

public final class SdkLog {

    public static void debug(String tag, String msg) {
        if (SdkUtils.debugEnabled)
            Log.d("LppSDK", buildLogMessage(tag, msg));
    }

    public static void error(String tag, String msg) {
        if (SdkUtils.debugEnabled)
            Log.e("LppSDK", buildLogMessage(tag, msg));
    }

    public static String buildLogMessage(String tag, String msg) {
        String lineNumber = "";
        try {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // On Android the array starts with the VM stack-walk frame and Thread.getStackTrace,
            // so index 2 is buildLogMessage, 3 is debug or error, and 4 is their caller. A direct
            // call to buildLogMessage therefore reports its caller's caller.
            StackTraceElement targetStackTrace = stackTrace[4];

            String className = targetStackTrace.getClassName();
            String[] classNameInfo = className.split("\\.");
            // Example: "com.x.Foo$1" becomes "Foo$1.java" here, and the check below turns it into
            // "Foo.java".
            if (classNameInfo.length > 0)
                className = classNameInfo[classNameInfo.length - 1] + ".java";

            if (className.contains("$"))
                className = className.split("\\$")[0] + ".java";

            Formatter formatter = new Formatter();
            try {
                lineNumber = formatter.format("(%s:%d)", className, targetStackTrace.getLineNumber()).toString();
            } finally {
                formatter.close();
            }

        } catch (Exception e) {
            // Any failure, such as a shorter stack, leaves lineNumber empty, so the tag and
            // message are still returned.
            e.printStackTrace();
        }
        return "[" + tag + "] " + msg + lineNumber;
    }

}
