/*
 * Builds a string describing an activity window's screen cutout and bottom system inset, in the
 * form "a,b,c,d_e,f,g,h". Each half is four comma-separated ints, and -1,-1,-1,-1 means none. From
 * API 28 the cutout comes from the platform DisplayCutout. On API 26 only, brand-specific checks
 * use reflection, feature flags or dimension resources. The bottom half always comes from the root
 * window insets. The result is empty when the activity is null, the API is below 23, or the decor
 * view has no root insets yet.
 */
package com.alibaba.zennorio.alicga;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.alibaba.zennorio.base.utils.LogUtil;

import java.lang.reflect.Method;

public class NotchBounds {

    /**
     * Static and shared across calls. It is refreshed from the current insets before each read, so
     * an earlier call's value does not carry over.
     */
    private static int systemBottomInset = -1;

    /**
     * Reads a vendor system property through reflection. Only the exact value "1" counts as a
     * notch, and a reflection failure keeps the default "0".
     */
    private static boolean hasMiuiNotch() {
        String notchInfo = "0";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            notchInfo = (String) (get.invoke(null, "ro.miui.notch", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e("NotchBounds", "notchBoundsBuilder Redmi notchInfo : " + notchInfo);
        return "1".equals(notchInfo);
    }

    public static String getNotchBounds(Activity activity) {
        StringBuilder notchBoundsBuilder = new StringBuilder();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Null until the decor view is attached to a window. In that case nothing is
                // appended and the result stays empty.
                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                if (rootWindowInsets != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout displayCutout = rootWindowInsets.getDisplayCutout();
                        if (displayCutout != null) {
                            LogUtil.e("NotchBounds", String.format("top:%s, bottom:%s, left:%s, right:%s", displayCutout.getSafeInsetTop(),
                                    displayCutout.getSafeInsetBottom(), displayCutout.getSafeInsetLeft(), displayCutout.getSafeInsetRight()));
                            // A top inset goes in the fourth slot, so a 90 px top cutout gives
                            // "0,0,0,90". A left inset uses the same slot, so the string does not
                            // say which edge it came from. If neither is positive, nothing is
                            // appended and the result starts with "_".
                            if (displayCutout.getSafeInsetTop() > 0) {
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(displayCutout.getSafeInsetTop());
                            } else if (displayCutout.getSafeInsetLeft() > 0) {
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(0);
                                notchBoundsBuilder.append(",");
                                notchBoundsBuilder.append(displayCutout.getSafeInsetLeft());
                            }
                        } else {
                            // No DisplayCutout means no cutout, written as all -1.
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                        }
                    } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                        // Stays -1 unless a brand branch finds a positive height, which leads to
                        // the all -1 block below.
                        int notchHeight = -1;
                        if ("huawei".equalsIgnoreCase(Build.BRAND) || "HONOR".equalsIgnoreCase(Build.BRAND)) {
                            boolean hasNotchInScreenForHuawei = false;
                            try {
                                Class<?> hwNotchSizeUtilClass = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                                Method hasNotchInScreen = hwNotchSizeUtilClass.getMethod("hasNotchInScreen");
                                // Any reflection failure is logged and leaves the flag false,
                                // which skips the size lookup.
                                hasNotchInScreenForHuawei = (Boolean) hasNotchInScreen.invoke(hwNotchSizeUtilClass);
                            } catch (Exception e) {
                                LogUtil.e("NotchBounds", "hasNotchInScreenForHuawei " + e.getMessage());
                            }

                            if (hasNotchInScreenForHuawei) {
                                int[] huaweiNotchSize = new int[]{0, 0};
                                try {
                                    Class<?> hwNotchSizeUtilClass = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                                    Method getNotchSize = hwNotchSizeUtilClass.getMethod("getNotchSize");
                                    huaweiNotchSize = (int[]) getNotchSize.invoke(hwNotchSizeUtilClass);
                                } catch (Exception e) {
                                    LogUtil.e("NotchBounds", "getNotchSizeForHuawei " + e.getMessage());
                                }
                                // The second element of the returned pair is taken as the height.
                                // A null or wrongly sized array gives -1. A failed call keeps the
                                // initial {0, 0}, giving 0, which also ends in the all -1 block.
                                notchHeight = huaweiNotchSize == null || huaweiNotchSize.length != 2 ? -1 : huaweiNotchSize[1];
                            }
                        } else if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
                            // 小米
                            if (hasMiuiNotch()) {
                                // getNotchHeight returns -1 when the named dimension resource is
                                // absent.
                                notchHeight = getNotchHeight(activity);
                            }
                        } else if ("Redmi".equalsIgnoreCase(Build.BRAND)) {
                            // Redmi
                            if (hasMiuiNotch()) {
                                notchHeight = getNotchHeight(activity);
                                LogUtil.e("NotchBounds", "notchBoundsBuilder Redmi " + notchHeight);
                            }
                        } else if ("oppo".equalsIgnoreCase(Build.BRAND)) {
                            // 判断是否刘海
                            if (activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                                try {
                                    int notchheightResId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                    notchHeight = notchheightResId > 0 ? activity.getResources().getDimensionPixelSize(notchheightResId) : 0;
                                } catch (Exception e) {
                                    LogUtil.e("NotchBounds", "getNotchHeightForOppo " + e.getMessage());
                                }
                            }
                        } else if ("vivo".equalsIgnoreCase(Build.BRAND)) {
                            // 判断是否刘海
                            boolean hasNotchInScreenForVivo = false;
                            try {
                                Class<?> vivoMobilePhoneClass = activity.getClassLoader().loadClass("android.util.FtFeature");
                                Method[] methods = vivoMobilePhoneClass.getDeclaredMethods();
                                for (Method method : methods) {
                                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                                        // The first declared method with this name, matched
                                        // case-insensitively, is invoked with the constant
                                        // argument. Its boolean result becomes the notch flag.
                                        hasNotchInScreenForVivo = (boolean) method.invoke(vivoMobilePhoneClass, 0x00000020);
                                        break;
                                    }
                                }

                            } catch (Exception e) {
                                LogUtil.e("NotchBounds", "hasNotchInScreenForVivo " + e.getMessage());
                            }

                            if (hasNotchInScreenForVivo) {
                                try {
                                    int notchheightResId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                                    // As in the branch above, the status bar height is reported as
                                    // the notch height.
                                    notchHeight = notchheightResId > 0 ? activity.getResources().getDimensionPixelSize(notchheightResId) : 0;
                                } catch (Exception e) {
                                    LogUtil.e("NotchBounds", "getNotchHeightForVivo " + e.getMessage());
                                }
                            }

                        }

                        // Only a positive height is written, so 80 gives "0,0,0,80". Both 0 and -1
                        // become all -1.
                        if (notchHeight > 0) {
                            notchBoundsBuilder.append(0);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(0);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(0);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(notchHeight);
                        } else {
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                            notchBoundsBuilder.append(",");
                            notchBoundsBuilder.append(-1);
                        }
                    }

                    // The separator is written whenever root insets exist, even when the first
                    // half is empty.
                    notchBoundsBuilder.append("_");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Always true here, because the outer branch already requires API 23, so
                        // the field is refreshed on every call that reaches this point.
                        systemBottomInset = rootWindowInsets.getSystemWindowInsetBottom();
                    }
                    // A positive bottom inset goes in the second slot, unlike the cutout, which
                    // uses the fourth. On API 28 a 90 px top cutout with a 126 px bottom inset
                    // gives "0,0,0,90_0,126,0,0".
                    if (systemBottomInset > 0) {
                        notchBoundsBuilder.append(0);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(systemBottomInset);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(0);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(0);
                    } else {
                        notchBoundsBuilder.append(-1);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(-1);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(-1);
                        notchBoundsBuilder.append(",");
                        notchBoundsBuilder.append(-1);
                    }
                }
            }
        }

        LogUtil.e("NotchBounds", "notchBoundsBuilder " + notchBoundsBuilder);

        return notchBoundsBuilder.toString();
    }

    /**
     * Looks up a platform dimension resource by name. getIdentifier returns 0 when the resource is
     * absent, which yields -1, and callers treat that as no notch.
     */
    private static int getNotchHeight(Context context) {
        int notchheightResId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        return notchheightResId > 0 ? context.getResources().getDimensionPixelSize(notchheightResId) : -1;
    }
}
