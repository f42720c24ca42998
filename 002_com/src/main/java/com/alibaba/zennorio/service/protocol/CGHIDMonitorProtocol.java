/*
 * Declares a monitor for input devices. Touch, mouse and keyboard events arrive with a game
 * session string, gamepad events arrive without one, and keyboard input comes as two ints rather
 * than an event object. onIntervalReportData receives a map of statistics, and onDestroy ends the
 * monitor.
 */
package com.alibaba.zennorio.service.protocol;

import android.view.MotionEvent;

import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;

import java.util.Map;

public interface CGHIDMonitorProtocol {
    void onDestroy();

    void onTouchEvent(String gameSession, MotionEvent motionEvent);

    void onMouseEvent(String gameSession, CGMouseEventObj cgMouseEventObj);

    void onKeyBoardEvent(String gameSession, int keyAction, int keyCode);

    void onGamepadEvent(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void onIntervalReportData(Map<String, Object> hidStatisticsData);
}
