/*
 * Holds global SDK switches and builds paths in the app's private storage under lp-sdk: native
 * libraries per CPU ABI, the release APK, and a directory whose location depends on API level.
 */
package com.draletro.impl.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.draletro.play.sdk.LiteJni;

public final class SdkUtils {

    /**
     * debug开关
     */
    public static boolean debugEnabled = true;
    public static boolean verboseEnabled = false;
    public static boolean initialized = false;

    public static String getLibDir(Context context) {
        String lib = null;
        try {
            lib = LiteJni.getCpuArch();
        } catch (Throwable throwable) {
            // Throwable is caught so that errors from the native call, not only exceptions, fall
            // back to the default ABI.
            if (SdkUtils.debugEnabled)
                Log.i("LppSDK", SdkLog.buildLogMessage("SystemUtils", "get liteLib so failed, use armeabi-v7a default"));
        }
        // Only arm64-v8a, x86 and x86_64 are kept; anything else, including null after a failed
        // native call, maps to armeabi-v7a. For example, "mips" gives
        // ".../lp-sdk/lib/armeabi-v7a".
        return context.getFilesDir().getAbsolutePath() + "/lp-sdk/lib/" + (!"arm64-v8a".equals(lib) && !"x86".equals(lib) && !"x86_64".equals(lib) ? "armeabi-v7a" : lib);
    }

    public static String getApkPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/lp-sdk/lp-sdk-release.apk";
    }

    public static String getSdkDir(Context context) {
        // From LOLLIPOP the code cache directory is used; older versions fall back to an opt
        // folder under the files directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getCodeCacheDir().getAbsolutePath() + "/lp-sdk/";
        } else {
            return context.getFilesDir().getAbsolutePath() + "/lp-sdk/opt/";
        }
    }

}
