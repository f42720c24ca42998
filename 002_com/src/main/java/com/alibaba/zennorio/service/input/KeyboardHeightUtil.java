/*
 * Static helpers for system UI state: the navigation bar and the default input method.
 * getNavigationBarHeight reads the framework's navigation bar dimension. hasNavigationBar layers
 * further checks on that value: a zero height short-circuits, then device-specific settings for
 * hidden or gesture navigation are read, and finally the real display size is compared with the
 * usable size. Other helpers read the default input method's package and compare it with one fixed
 * package.
 */
package com.alibaba.zennorio.service.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.service.utils.ContextUtil;

public class KeyboardHeightUtil {
  private static final String NAVIGATION = "navigationBarBackground";
  private static final String TAG = "KeyboardHeightUtil";

  /**
   * 获取虚拟导航按键的高度，如果无按键，则返回0
   */
  public static int getNavigationBarHeight(Context context) {
    // The framework resource is read whether or not a bar is currently shown, so a non-zero value
    // alone does not prove a bar exists.
    int result = 0;
    Resources res = context.getResources();
    // getIdentifier returns 0 when the resource is absent, leaving the result at 0.
    int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = res.getDimensionPixelSize(resourceId);
    }
    return result;
  }

  /**
   * 判断该页面是否有导航栏
   */
  public static boolean hasNavigationBar(Activity activity) {
    int navigationBarHeight = getNavigationBarHeight(activity);
    if (navigationBarHeight == 0) {
      return false;
    }

    // Each device-specific check runs only when the manufacturer or system property matches, and a
    // hidden or gesture-navigation setting means no bar.
    if (checkIsHuaWeiRom() && isHuaWeiHideNav(activity)) {
      return false;
    }
    if (checkIsMiuiRom() && isMiuiFullScreen(activity)) {
      return false;
    }

    if (checkIsVivoRom() && isVivoFullScreen(activity)) {
      return false;
    }

    return isHasNavigationBar(activity);
  }

  /**
   * 根据屏幕真实尺寸与可用尺寸判断是否有底部导航栏
   */
  private static boolean isHasNavigationBar(Activity activity) {
    // Defaults to true when the WindowManager is missing or real metrics are unavailable before
    // API 17.
    boolean hasNavigationBar = true;
    WindowManager windowManager = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE));
    if (windowManager == null) {
      return hasNavigationBar;
    }
    Display display = windowManager.getDefaultDisplay();
    int realHeight;
    int realWidth;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      DisplayMetrics displayMetrics = new DisplayMetrics();
      display.getRealMetrics(displayMetrics);
      realHeight = displayMetrics.heightPixels;
      realWidth = displayMetrics.widthPixels;
    } else {
      return hasNavigationBar;
    }
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getMetrics reports the area available to the app, so it excludes system decorations such as
    // the navigation bar.
    display.getMetrics(displayMetrics);
    int displayHeight = displayMetrics.heightPixels;
    int displayWidth = displayMetrics.widthPixels;

    int safeInsetTop = 0;
    int safeInsetLeft = 0;
    View decorView = activity.getWindow().getDecorView();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      WindowInsets deviceInsets = decorView.getRootWindowInsets();
      DisplayCutout displayCutout;
      if (deviceInsets != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        displayCutout = deviceInsets.getDisplayCutout();
      } else {
        displayCutout = null;
      }
      if (displayCutout != null) {
        safeInsetTop = displayCutout.getSafeInsetTop();
        safeInsetLeft = displayCutout.getSafeInsetLeft();
      }
    }
    LogUtil.e(TAG, "realHeight:" + realHeight + ", realWidth:" + realWidth + ", displayHeight:" + displayHeight +
        ", displayWidth:" + displayWidth + ", safeInsetTop:" + safeInsetTop + ", safeInsetLeft:" + safeInsetLeft);

    // Cutout insets are removed from the real size so a notch is not mistaken for a bar.
    realHeight = realHeight - safeInsetTop;
    realWidth = realWidth - safeInsetLeft;

    // Example in portrait: real 2340 minus inset 80 gives 2260; with usable 2100 and bar 130, 2230
    // does not exceed 2260, so the 160-pixel gap yields true; with usable 2150, 2280 exceeds 2260
    // and the result is false.
    if (displayHeight > displayWidth) {
      if (getNavigationBarHeight(activity) + displayHeight > realHeight) {
        return false;
      }
    } else {
      if (getNavigationBarHeight(activity) + displayWidth > realWidth) {
        return false;
      }
    }
    hasNavigationBar = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
    return hasNavigationBar;
  }

  /** 判断华为手机是否隐藏底部虚拟导航 */
  private static boolean isHuaWeiHideNav(Context context) {
    int hideNav;
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      // A missing setting counts as 0; the value is read from the System table before Lollipop and
      // from the Global table after.
      hideNav = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
    } else {
      hideNav = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
    }
    return hideNav != 0;
  }

  /** 判断小米手机是否使用全面屏手势 */
  private static boolean isMiuiFullScreen(Context context) {
    boolean isFullScreen = false;
    // 判断当前是否是手势模式
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      // A non-zero value means gesture navigation is on.
      int nagivationMode = Settings.Global.getInt(context.getContentResolver(),
          "force_fsg_nav_bar", 0);
      isFullScreen = (nagivationMode != 0
      );
    }
    return isFullScreen;
  }

  private static boolean isNavigationBarExist(Activity activity) {
    ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
    if (vp != null) {
      for (int i = 0; i < vp.getChildCount(); i++) {
        vp.getChildAt(i).getContext().getPackageName();
        if (vp.getChildAt(i).getId() != View.NO_ID &&
            NAVIGATION
                .equals(activity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * 判断VIVO是否隐藏虚拟导航栏
   *
   * @return true 表示隐藏了 false 表示未隐藏
   */
  private static boolean isVivoFullScreen(Context context) {
    String FULL_SCREEN_PARAM = "navigation_gesture_on";
    // Read from the Secure table, and a missing setting counts as 0, meaning not hidden.
    return Settings.Secure.getInt(context.getContentResolver(), FULL_SCREEN_PARAM, 0) != 0;
  }

  /**
   * 判断是否是华为手机
   */
  private static boolean checkIsHuaWeiRom() {
    String manufacturer = android.os.Build.MANUFACTURER;
    // The match is case-sensitive and checks only the uppercase form.
    if (manufacturer.contains("HUAWEI")) {
      return true;
    }
    return false;
  }

  private static boolean checkIsMiuiRom() {
    // An absent property yields the empty default, so the result is false.
    String property = LogUtil.getSystemProperty("ro.miui.ui.version.name", "");
    return !TextUtils.isEmpty(property);
  }

  private static boolean checkIsVivoRom() {
    // Both the uppercase and lowercase forms are accepted.
    return Build.MANUFACTURER.contains("VIVO") || Build.MANUFACTURER.contains("vivo");
  }

  /**
   * 获取当前的输入法包名
   *
   * @return 输入法包名
   */
  public static String getDefInputMethodPkgName(Context context) {
    // The setting holds a component id of the form package/class; the segment before the first
    // slash is the package, and null is returned when the setting is unset or empty.
    String inputMethodId = Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.DEFAULT_INPUT_METHOD);
    if (!TextUtils.isEmpty(inputMethodId)) {
      String[] names = inputMethodId.split("/");
      return names[0];
    }
    return null;
  }

  public static boolean isSogou() {
    String inputMethod = getDefInputMethodPkgName(ContextUtil.getContext());
    // equals on the literal returns false when no default input method is set.
    boolean isSogou = "com.sohu.inputmethod.sogou".equals(inputMethod);
    LogUtil.d(TAG, "isSogou = " + isSogou);
    return isSogou;
  }
}
