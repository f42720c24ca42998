/*
 * Process helpers: stop this app's running services whose process is in a given list, look up and
 * cache the current process name, and test whether a component runs in its application's default
 * process.
 */
package com.calbetra.agileplugin.alicgh;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.List;

/**
 *  作用描述: 辅助工具类
 */
public class ProcessUtils {

    private static String mProcessName;

    public static void stopServices(Context context, List<String> processNames) {
        try {
            // The set gives fast lookups for each running service's process name; a null list
            // throws here and is caught below.
            HashSet<String> set = new HashSet<>(processNames);
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return;
            }
            String packageName = context.getPackageName();
            // Asks for at most 4095 running services.
            List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(4095);
            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                if (runningServiceInfo != null && set.contains(runningServiceInfo.process)) {

                    Log.e("APlugin", "stop service: " + runningServiceInfo.service);

                    ComponentName componentName = runningServiceInfo.service;
                    Intent intent = new Intent();
                    intent.setComponent(componentName);
                    // The intent names the exact component and this app's package before it is
                    // passed to stopService.
                    intent.setPackage(packageName);
                    context.stopService(intent);
                }
            }
        } catch (Throwable th) {
            // Any failure is logged and swallowed, so callers never see an exception.
            Log.e("APlugin", "stop all services fail, ", th);
        }
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getProcessName(Context context) {
        // The first empty check skips locking once a name is cached; the second, inside the lock,
        // keeps two threads from both scanning.
        if (TextUtils.isEmpty(mProcessName)) {
            synchronized (ProcessUtils.class) {
                if (TextUtils.isEmpty(mProcessName)) {
                    int pid = android.os.Process.myPid();
                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> processInfos = null;
                    if (activityManager != null) {
                        processInfos = activityManager.getRunningAppProcesses();
                    }

                    // If the service is missing or no process matches the pid, the field stays
                    // null and the next call tries again.
                    if (processInfos != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
                            if (appProcess.pid == pid) {
                                mProcessName = appProcess.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return mProcessName;
    }

    /**
     * For example, a component in "app:remote" under an application in "app" gives false; a
     * component with no process name gives true.
     */
    public static boolean isSameProcess(ComponentInfo info) {
        return TextUtils.isEmpty(info.processName)
                || info.processName.equals(info.applicationInfo.processName);
    }
}
