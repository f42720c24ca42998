/*
 * Gathers device and app attributes into one map with string keys. The Context constructor fills
 * the fixed attributes: model, brand, API level, OS version, package, connectivity and carrier.
 * updateDynamicDeviceInfo adds or overwrites resolution, dpi and network type. getSysteminfoMap
 * exposes the map itself, and the no-argument constructor leaves it empty.
 */
package com.alibaba.zennorio.base.global;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.NetworkUtil;
import com.alibaba.zennorio.service.utils.SystemPropertyUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {

    /**
     * Values are mixed: most are Strings, but "dpi" is stored as an Integer and "access" holds
     * whatever NetworkUtil.getNetworkType returns.
     */
    private Map<String, Object> systeminfoMap = new HashMap<String, Object>();
    private String stDeviceModel = null;

    public DeviceInfo() {
    }

    /**
     * Checks the permission for this process's own pid and uid, returning
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    private int checkSelfPermission(final Context context, final String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission is null");
        }

        return context.checkPermission(permission, android.os.Process.myPid(),
                android.os.Process.myUid());
    }

    /**
     * The model is worked out on the first call and cached for this instance. An empty or
     * "unknown" Build.MODEL falls back to the ro.product.model property. A few listed TV model
     * names are made more specific: most get "_prefix_" plus another property appended, and one
     * pair is replaced by a fixed prefix plus ro.build.id.
     */
    private String getDeviceModel() {
        if (stDeviceModel == null) {
            stDeviceModel = Build.MODEL;

            if (TextUtils.isEmpty(stDeviceModel) || "unknown".equalsIgnoreCase(stDeviceModel)) {
                stDeviceModel = SystemPropertyUtil.getSystemProperty("ro.product.model", "");
            }

            if ("VIDAA_TV".equalsIgnoreCase(stDeviceModel)) {
                String deviceName = SystemPropertyUtil.getSystemProperty("ro.product.device", "");
                stDeviceModel = stDeviceModel + "_prefix_" + deviceName;
            } else if ("长虹智能电视".equalsIgnoreCase(stDeviceModel)
                    || "ChangHong Android TV".equalsIgnoreCase(stDeviceModel)) {
                stDeviceModel = "changhong_prefix_" + SystemPropertyUtil.getSystemProperty("ro.build.id", "");
            } else if ("FFALCON Android TV".equalsIgnoreCase(stDeviceModel)
                    || "TCL Android TV".equalsIgnoreCase(stDeviceModel)) {
                // ro.build.id is used when ro.hardware.version_id is empty. If both are empty, the
                // model ends with a bare "_prefix_".
                String version = SystemPropertyUtil.getSystemProperty("ro.hardware.version_id", "");
                if (TextUtils.isEmpty(version)) {
                    version = SystemPropertyUtil.getSystemProperty("ro.build.id", "");
                }
                stDeviceModel = stDeviceModel + "_prefix_" + version;
            }
        }

        return stDeviceModel;
    }

    /**
     * Flags 0 requests no extra package fields. Any exception is printed and null is returned,
     * which getAppPackageName turns into "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pi;
    }

    public static int getDPI(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.densityDpi;
    }

    /**
     * Returns "" for a null context or when either dimension is not positive. On API 17 and later,
     * getRealSize gives the full display size; older versions use DisplayMetrics. The larger side
     * always comes first, so a 1080 by 1920 portrait screen gives "1920x1080".
     */
    public static String getResolution(Context context) {
        if (context == null) {
            return "";
        }
        int screenWidth = 0;
        int screenHeight = 0;
        String result = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);

            screenWidth = point.x;
            screenHeight = point.y;
        } else {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            screenWidth = metric.widthPixels;     // 宽度（PX）
            screenHeight = metric.heightPixels;   // 高度（PX）
        }

        if (screenWidth > 0 && screenHeight > 0) {
            int width = screenWidth > screenHeight ? screenWidth : screenHeight;
            int height = screenWidth < screenHeight ? screenWidth : screenHeight;
            result = width + "x" + height;
        }

        return result;
    }

    public static String getAppPackageName(Context context) {
        String result = "";
        PackageInfo pi = getPackageInfo(context);
        if (pi != null) {
            result = pi.packageName;
        }
        return result;
    }

    /**
     * Stays "unknow" when there is no telephony service, when READ_PHONE_STATE is not granted, or
     * when the lookup throws. An empty operator name is returned as it is.
     */
    public String getCarrier(Context context) {
        String carrier = "unknow";
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            if (checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    carrier = telephonyManager.getNetworkOperatorName();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("DeviceInfo", "getCarrier exception:" + e.getMessage());
                }
            }
        }
        return carrier;
    }

    public Map<String, Object> getSysteminfoMap() {
        return systeminfoMap;
    }

    /**
     * Each call overwrites the same three keys, so calling it again refreshes resolution, dpi and
     * network type in place.
     */
    public void updateDynamicDeviceInfo(Context context) {
        String resolution = DeviceInfo.getResolution(context);
        systeminfoMap.put("resolution", resolution);
        systeminfoMap.put("dpi", DeviceInfo.getDPI(context));
        systeminfoMap.put("access", NetworkUtil.getNetworkType(context));
    }

    /**
     * "network_access" is a connectivity flag, "1" or "0". "access", added later by
     * updateDynamicDeviceInfo, holds the network type instead.
     */
    public DeviceInfo(Context context) {
        systeminfoMap.put("device_model", getDeviceModel());
        systeminfoMap.put("brand", Build.BRAND);
        systeminfoMap.put("api_level", String.valueOf(Build.VERSION.SDK_INT));
        systeminfoMap.put("device_type", "Android");
        systeminfoMap.put("os_version", Build.VERSION.RELEASE);
        systeminfoMap.put("package_name", DeviceInfo.getAppPackageName(context));
        systeminfoMap.put("network_access", NetworkUtil.isNetworkConnectedWithoutPing(context) ? "1" : "0");
        systeminfoMap.put("carrier", getCarrier(context));
    }


}
