/*
 * Collects device facts: memory from ActivityManager and /proc/meminfo, and model, hardware, OS
 * and OpenGL ES versions from Build and the device configuration. Every method returns a fresh
 * reading.
 */
package com.lordalia.ysdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfoManager {

    /**
     * 可用内存，字节
     */
    public static long getFreeMemoryLong(Context context) {
        // availMem is the memory the system reports as available now, so two calls can differ.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }

    /**
     * 总内存，字节（/proc/meminfo 的 MemTotal 以 kB 计）
     */
    public static long getTotalMemoryByConfig() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Drops all non-digits: "MemTotal:  3809812 kB" gives 3809812 × 1024 =
                    // 3901247488 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024;
                }
            }
        } catch (Exception e) {
            LOG.e("DeviceInfoManager", "meminfo: " + e);
        }
        // Returns 0 when the file can't be read or has no MemTotal line.
        return 0;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getCpuString() {
        // Build.HARDWARE is the hardware name the build reports, not a CPU model string.
        return Build.HARDWARE;
    }

    public static String getMaxOpenGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The highest OpenGL ES version the device configuration reports, as text such as "3.2".
        return am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public static String getPhoneRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneSDK() {
        // The API level as a string, e.g. "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
