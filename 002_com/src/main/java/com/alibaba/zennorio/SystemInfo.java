/*
 * Collects device, OS and app facts once, in the constructor, into public fields and the
 * systeminfoMap. The private helpers each compute one map value. getDeviceModel refines
 * Build.MODEL with system properties read through reflection, and getCpuModel reduces the ABI list
 * to one of three labels. getNumCores counts cpuN entries under sysfs, and getResolution formats
 * the real screen size with the longer side first.
 */
package com.alibaba.zennorio;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.NetworkUtil;
import com.ut.device.UTDevice;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SystemInfo {
    public String packageName;
    public String osName;
    public String osVersion;
    public String utdid;
    /**
     * Filled by the constructor. cpuNumber and dpi are stored as boxed Integers, and apiLevel as
     * the String form of SDK_INT.
     */
    public Map<String, Object> systeminfoMap = new HashMap<String, Object>();

    /**
     * Cache for getDeviceModel. Null means not yet computed, so the property lookups run at most
     * once per instance.
     */
    private String deviceModel = null;

    public SystemInfo(Context context) {
        utdid = UTDevice.getUtdid(context);
        LogUtil.e("SystemInfo", "SystemInfo utdid:" + utdid);
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure, such as the package not being found, leaves pi null. packageName then
            // becomes an empty string instead of construction aborting.
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        packageName = pi != null ? pi.packageName : "";
        osName = "Android";
        osVersion = Build.VERSION.RELEASE;

        systeminfoMap.put("appPackageKey", packageName);
        systeminfoMap.put("brand", Build.BRAND);
        systeminfoMap.put("btype", getDeviceModel());

        systeminfoMap.put("utdid", utdid);
        systeminfoMap.put("network", NetworkUtil.getNetworkType(context));

        systeminfoMap.put("os", osName);
        systeminfoMap.put("osVer", osVersion);

        systeminfoMap.put("resolution", getResolution(context));

        systeminfoMap.put("cpuModel", getCpuModel());
        systeminfoMap.put("cpuNumber", getNumCores());
        // A static call, so ACGGamePaaSService must already return a non-null util manager when
        // this constructor runs.
        systeminfoMap.put("sdkVersion", ACGGamePaaSService.getUtilManager().getVersion());
        systeminfoMap.put("apiLevel", String.valueOf(Build.VERSION.SDK_INT));
        systeminfoMap.put("from", "android");

        // -1 means the density was not read, which happens only below API 4.
        int dpi = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
            dpi = context.getResources().getDisplayMetrics().densityDpi;
        }
        systeminfoMap.put("dpi", dpi);
    }

    /**
     * Reads a hidden platform property by calling android.os.SystemProperties.get(key, default)
     * through reflection. Any reflection failure is printed and defaultVal is returned.
     */
    private String getSystemProperty(String key, String defaultVal) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) (get.invoke(null, key, defaultVal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    private String getDeviceModel() {
        if (deviceModel == null) {
            deviceModel = Build.MODEL;
            // An empty or "unknown" Build.MODEL (any letter case) is replaced by the
            // ro.product.model property, which may itself come back empty.
            if (TextUtils.isEmpty(deviceModel) || "unknown".equalsIgnoreCase(deviceModel)) {
                deviceModel = getSystemProperty("ro.product.model", "");
            }
            // Some generic TV model strings cannot tell devices apart, so a property value is
            // added after "_prefix_". The middle branch drops the model text and keeps only a
            // fixed prefix plus ro.build.id. Matching is case-insensitive.
            if ("VIDAA_TV".equalsIgnoreCase(deviceModel)) {
                deviceModel += "_prefix_" + getSystemProperty("ro.product.device", "");
            } else if ("长虹智能电视".equalsIgnoreCase(deviceModel) || "ChangHong Android TV".equalsIgnoreCase(deviceModel)) {
                deviceModel = "changhong_prefix_" + getSystemProperty("ro.build.id", "");
            } else if ("FFALCON Android TV".equalsIgnoreCase(deviceModel) || "TCL Android TV".equalsIgnoreCase(deviceModel)) {
                // ro.hardware.version_id is preferred, with ro.build.id as the fallback. If both
                // are empty, the model simply ends in "_prefix_".
                String id = getSystemProperty("ro.hardware.version_id", "");
                if (TextUtils.isEmpty(id)) {
                    id = getSystemProperty("ro.build.id", "");
                }
                deviceModel += "_prefix_" + id;
            }
        }
        return deviceModel;
    }

    private String getCpuModel() {
        String cpuabi;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Arrays.toString gives text such as "[arm64-v8a, armeabi-v7a, armeabi]", and the
            // checks below match substrings of that text.
            cpuabi = Arrays.toString(Build.SUPPORTED_ABIS);
        } else {
            cpuabi = Arrays.toString(new String[]{Build.CPU_ABI, Build.CPU_ABI2});
        }
        if (TextUtils.isEmpty(cpuabi)) {
            return "";
        }

        String cpumodel;
        // The 64-bit label wins when both arm labels appear. A list with neither, such as "[x86]",
        // maps to armeabi.
        if (cpuabi.contains("arm64-v8a")) {
            cpumodel = "arm64-v8a";
        } else if (cpuabi.contains("armeabi-v7a")) {
            cpumodel = "armeabi-v7a";
        } else {
            cpumodel = "armeabi";
        }
        return cpumodel;
    }

    private int getNumCores() {
        class CpuFilter implements java.io.FileFilter {
            @Override
            public boolean accept(File pathname) {
                // The whole name must match, so cpu0 and cpu12 are counted but cpufreq and cpuidle
                // are not.
                if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }
        try {
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory is missing or cannot be listed, and that
            // is reported as 0 cores. -1 is returned only for a SecurityException.
            return files != null ? files.length : 0;
        } catch (SecurityException e) {
            return -1;
        }
    }

    private String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        int rw = 0;
        int rh = 0;
        // From API 17, getRealSize gives the full display size including system bar areas. Older
        // levels fall back to DisplayMetrics, which may leave those areas out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point realSize = new Point();
            display.getRealSize(realSize);
            rw = realSize.x;
            rh = realSize.y;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            rw = dm.widthPixels;
            rh = dm.heightPixels;
        }
        // A zero or negative dimension gives an empty string instead of a size such as "0x0".
        if (rw <= 0 || rh <= 0) {
            return "";
        }
        // The larger side goes first, so the string does not depend on orientation. A portrait
        // screen 1080 wide and 2340 high gives "2340x1080".
        int w = Math.max(rw, rh);
        int h = Math.min(rw, rh);
        return w + "x" + h;
    }
}
