/*
 * Reads facts about the running app from Android system services: the current process name, the
 * version code, the version name, and a timestamp string with a random suffix. The version code
 * and name are cached in volatile static fields after the first lookup, so later calls skip the
 * package manager. The timestamp helper uses one shared static Random.
 */
package com.alibaba.zennorio.alicga;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class AppInfoUtils {
    private static Random mRandom = new Random();

    /**
     * 根据Pid获取当前进程的名字，一般就是当前app的包名
     * @param context
     * @return 返回进程的名字
     */
    public static String getCurrentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            // If getRunningAppProcesses returns null, the for loop throws and this returns ""
            // instead. A null result means the list held no entry with this pid.
            return "";
        }
        return null;
    }

    private static volatile int cachedVersionCode = -1;
    public static int getVersionCode(Context ctx) {
        // -1 means "not read yet". A failed lookup stores 0, so a failure is cached and never
        // retried, unlike the version name below.
        if (cachedVersionCode == -1) {
            PackageInfo pi = null;
            try {
                PackageManager pm = ctx.getPackageManager();
                pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedVersionCode =  pi == null ? 0 : pi.versionCode;
        }
        return cachedVersionCode;
    }

    private static volatile String cachedVersionName = "";

    public static String getVersionName(Context context) {
        // An empty or null cache counts as "not read". A failed lookup leaves version as "", and a
        // null versionName also stays empty, so in both cases the lookup runs again on the next
        // call.
        if (TextUtils.isEmpty(cachedVersionName)) {
            String version = "";
            try {
                if (context.getApplicationContext() == null) {
                    version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } else {
                    version = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                }

            } catch (PackageManager.NameNotFoundException e) {
                Log.e("XUtils", e.getMessage());
            }
            cachedVersionName = version;
        }
        return cachedVersionName;
    }

    public static String getTimeStampFormatTimeString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getDefault());
        // Seventeen digits of local time down to the millisecond, followed by nextInt(100) (0 to
        // 99), so the result is 18 or 19 characters long.
        return dateFormat.format(System.currentTimeMillis()) + mRandom.nextInt(100);
    }
}
