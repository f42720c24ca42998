/*
 * Static helpers that build log messages on a StringBuilder and write them to the error log. Every
 * helper except newBuilder appends to the builder it is given, so that builder keeps the added
 * text. logFileAppend writes through android.util.Log and logAppended writes through LogUtil.
 */
package zennorio.common.utils.log;

import android.util.Log;

import com.alibaba.zennorio.base.utils.LogUtil;

import java.io.File;

public class LogStringUtil {

    public static String append(StringBuilder builder, String text, String appended) {
        builder.append(text);
        builder.append(appended);
        return builder.toString();
    }

    /**
     * Returns the same builder for chaining, unlike the three-argument append, which returns the
     * built String.
     */
    public static StringBuilder append(StringBuilder builder, String text, char ch, String suffix) {
        builder.append(text);
        builder.append(ch);
        builder.append(suffix);
        return builder;
    }

    public static void logFileAppend(File dependencyFile, StringBuilder builder, String suffix, String tag) {
        builder.append(dependencyFile.getAbsolutePath());
        builder.append(suffix);
        Log.e(tag, builder.toString());
    }

    public static StringBuilder newBuilder(String content) {
        return new StringBuilder()
                .append(content);
    }

    public static void logAppended(StringBuilder builder, String suffix, String tag) {
        builder.append(suffix);
        LogUtil.e(tag, builder.toString());
    }
}
