/*
 * Measures the soft-keyboard height by showing a zero-width, full-height transparent PopupWindow
 * over the activity's content view and resizing it with the input method. On every global layout
 * of the popup's own view, the real screen height is compared with the bottom of the popup's
 * visible frame. Each result goes to one observer together with the current orientation. Valid
 * heights are also saved per orientation in preferences, so they can stand in when the frame
 * cannot be measured. Callers construct it, set the observer, call start once the content view has
 * a window token, and call close to detach and release references.
 */
package com.alibaba.zennorio.service.input;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alibaba.zennorio.base.utils.LogUtil;
import com.alibaba.zennorio.base.utils.StorageTools;

/**
 * 软键盘监听器，弹出PopupWindow来监听软件盘
 */
public class KeyboardHeightProvider extends PopupWindow {
  private static final String TAG = "KeyboardHeightProvider";

  /**
   * PopupWindow contentView.
   */
  private View popupView;
  /**
   * 显示PopupWindow的ParentView
   */
  private View parentView;
  /**
   * 监听软键盘的关闭和打开
   */
  private KeyboardHeightObserver observer;

  /**
   * 用于弹出PopupWindow
   */
  private Activity activity;
  /**
   * 缓存的竖屏键盘大小，键盘区域无法测量时使用
   */
  private int mOldPortraitHeight;
  /**
   * 缓存的横屏键盘大小
   */
  private int mOldLandscapeHeight;

  /**
   * 竖屏键盘大小
   */
  private int keyboardPortraitHeight;
  /**
   * 横屏键盘大小
   */
  private int keyboardLandscapeHeight;

  private Context mContext;

  public KeyboardHeightProvider(Activity activity) {
    super(activity);
    this.activity = activity;
    // The application context is kept only for preference reads and writes.
    mContext = activity.getApplication();
    // Heights saved by earlier runs; both default to 0 when nothing is stored, and a 0 fallback is
    // then dropped by the threshold check below.
    mOldPortraitHeight = StorageTools.getPreferenceInt(mContext, "oldPortraitHeight", 0);
    mOldLandscapeHeight = StorageTools.getPreferenceInt(mContext, "oldLandscapeHeight", 0);

    LayoutInflater inflator =
        (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    popupView = new LinearLayout(activity);
    setContentView(popupView);

    // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, which is what the
    // visible-frame measurement depends on; INPUT_METHOD_NEEDED keeps the popup working alongside
    // the input method.
    setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    parentView = activity.findViewById(Window.ID_ANDROID_CONTENT);

    // Zero width gives the popup no visible area, while MATCH_PARENT height makes its visible
    // frame span the screen so its bottom follows the keyboard's top edge.
    setWidth(0);
    setHeight(LayoutParams.MATCH_PARENT);

    // The listener is registered on the popup's own view tree, so it fires whenever the popup is
    // laid out again, including on keyboard open, close or switch.
    popupView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
  }

  /**
   * 关闭
   */
  public void close() {
    // The listener is removed before references are cleared so no later layout pass reaches
    // handleOnGlobalLayout; start must not be called after close because parentView is then null.
    if (popupView != null) {
      popupView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }
    this.observer = null;
    dismiss();
    popupView = null;
    parentView = null;
    activity = null;
    mOnGlobalLayoutListener = null;
  }

  /**
   * @return The current orientation of the device screen
   */
  private int getScreenOrientation() {
    return activity.getResources().getConfiguration().orientation;
  }

  /**
   * 布局变化监听，用于计算键盘高度
   */
  private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener =
      new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
          // popupView is null after close, so a late callback is ignored here.
          if (popupView != null) {
            handleOnGlobalLayout();
          }
        }
      };

  /**
   * 键盘关闭、弹出、切换均被调用，我们以高度的变化来判断当前键盘状态，弹出还是隐藏。
   */
  private void handleOnGlobalLayout() {
    // y is the full physical screen height from real metrics on API 17 and later, and the display
    // size on older versions.
    DisplayMetrics dm = new DisplayMetrics();
    Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
    int y = 0;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      //新版本
      defaultDisplay.getRealMetrics(dm);
      y = dm.heightPixels;
    }else {
      //旧版本
      Point point = new Point();
      activity.getWindowManager().getDefaultDisplay().getSize(point);
      y = point.y;
    }

    Rect rect = new Rect();
    popupView.getWindowVisibleDisplayFrame(rect);

    int orientation = getScreenOrientation();
    // For example, y=2340 and rect.bottom=1500 give 840; a negative bottom is clamped to 0, making
    // the height equal to y.
    int keyboardHeight = y - Math.max(rect.bottom, 0);

    LogUtil.e(TAG, "screenSize:" + y + ", popupView rect:" + rect.toString());

    // A negative frame bottom cannot be measured, so the height saved for the current orientation
    // is used instead.
    if (rect.bottom < 0 && keyboardHeight > 0) {
      int bottom = popupView.getBottom();
      LogUtil.e(TAG, "onKeyboardHeightChanged, keyboardHeight=" + keyboardHeight +
          " orientation=" + orientation + " y=" + y + " bottom=" + rect.bottom +
          " popupView.getBottom=" + bottom);
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        //竖屏
        keyboardHeight = mOldPortraitHeight;
      } else {
        //横屏
        keyboardHeight = mOldLandscapeHeight;
      }
    }
    int navBarHeight = KeyboardHeightUtil.getNavigationBarHeight(activity);
    // Heights not above the navigation bar, the frame's top inset or 10 px are dropped. A closed
    // keyboard leaves only such gaps, so when the frame was measured the observer gets height 0.
    if (keyboardHeight <= navBarHeight || keyboardHeight <= rect.top || keyboardHeight <= 10) {
      //此时键盘高度不正确
      LogUtil.e(TAG, "keyboardHeight error:" + keyboardHeight + ", navigationBarHeight:" + navBarHeight);
      // When the cached fallback itself fails the check, nothing is reported and the observer
      // keeps its last value.
      if (rect.bottom >= 0) {
        notifyKeyboardHeightChanged(0, orientation);
      }
      return;
    }
    // The valid height is reported first and then saved, so it becomes the fallback for this
    // orientation, also in later runs.
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      //竖屏
      keyboardPortraitHeight = keyboardHeight;
      LogUtil.e(TAG, "ORIENTATION_PORTRAIT, keyboardPortraitHeight:" + keyboardPortraitHeight);
      notifyKeyboardHeightChanged(keyboardPortraitHeight, orientation);
      StorageTools.savePreferenceInt(mContext, "oldPortraitHeight", keyboardHeight);
    } else {
      //横屏
      keyboardLandscapeHeight = keyboardHeight;
      LogUtil.e(TAG, "ORIENTATION_LANDSCAPE, keyboardPortraitHeight:" + keyboardLandscapeHeight);
      notifyKeyboardHeightChanged(keyboardLandscapeHeight, orientation);
      StorageTools.savePreferenceInt(mContext, "oldLandscapeHeight", keyboardHeight);
    }
  }

  /**
   * 设置监听器
   */
  public KeyboardHeightProvider setKeyboardHeightObserver(KeyboardHeightObserver observer) {
    this.observer = observer;
    return this;
  }

  /**
   * 启动当前窗体
   */
  public void start() {
    // Does nothing if the popup is already showing or if the content view is not yet attached to a
    // window; in that case the caller has to call start again later.
    if (!isShowing() && parentView.getWindowToken() != null) {
      setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
    }
  }

  /**
   * 回调Activity
   */
  private void notifyKeyboardHeightChanged(int height, int orientation) {
    // Results are dropped while no observer is set or after close has cleared it.
    if (observer != null) {
      observer.onKeyboardHeightChanged(height, orientation);
    }
  }


  private final String NAVIGATION = "navigationBarBackground";

  /**
   * Scans only the direct children of the decor view and returns true on the first child whose
   * resource entry name matches; children without an id are skipped because they have no entry
   * name.
   */
  public boolean isNavigationBarExist(Activity activity) {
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
}
