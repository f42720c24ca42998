/*
 * Returns the class name of the first stack frame that is outside the executor package and outside
 * java.lang and java.util, prefixed with a comma and spaces, for appending to an error message.
 */
package com.alibaba.cloudgame.cgexecutor.utils;

public class ExceptionTrack {
    // 返回异常位置
    public static String getExceptionTrackSimple(Exception e) {
        String err = "";
        StackTraceElement[] stackTraces = e.getStackTrace();
        for (StackTraceElement stackTrace : stackTraces) {
            // 跳过 CGExecutor 和 java 内部异常栈
            String path = stackTrace.getClassName();
            if (path.startsWith("com.alibaba.cloudgame.cgexecutor") ||
                    path.startsWith("java.lang.") || path.startsWith("java.util.")) {
                continue;
            }
            // Only the class name is kept, not the method or line; if every frame is skipped, err
            // stays empty and only the prefix is returned.
            err = stackTrace.getClassName();
            break;
        }
        return ", " + " " + err;
    }
}
