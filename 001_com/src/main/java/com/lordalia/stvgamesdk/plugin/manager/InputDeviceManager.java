/*
 * Tracks whether any attached input device looks like a gamepad and passes that yes/no answer to
 * one optional listener. The single instance registers an InputManager device listener when it is
 * built. Every add, remove or change event rescans all devices through getGamePadState, which
 * tests each one with isGamePad, notifies the listener and caches the result for isGamePadConnect.
 * After release, the cached value changes only on explicit getGamePadState calls.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.app.Service;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.List;
import java.util.Locale;

public class InputDeviceManager {
    private static final String TAG = "InputDeviceManager";
    /**
     * The instance is built when the class is first loaded, so Launcher.activity must already be
     * set by then, because the mInputManager initializer reads it.
     */
    private static InputDeviceManager instance = new InputDeviceManager();

    private InputDeviceManager() {
        if (mInputManager != null) {
            // Field initializers run before this body, so mInputManager is already assigned here.
            // new Handler() binds to the Looper of the thread that first loads the class, and
            // device callbacks arrive on that thread.
            mInputManager.registerInputDeviceListener(mInputManagerListener, new Handler());
        }
    }

    private InputManager mInputManager = (InputManager) Launcher.activity.
            getApplication().getSystemService(Service.INPUT_SERVICE);


    private InputManager.InputDeviceListener mInputManagerListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            getGamePadState();
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
            getGamePadState();
        }
    };

        public static InputDeviceManager getInstance(){
            return instance;
    }

    public void release() {
        if (mInputManager != null) {
            mInputManager.unregisterInputDeviceListener(mInputManagerListener);
        }
    }

    private boolean gamePadConnect;

    /**
     * The loop stops at the first device isGamePad accepts, and an empty device list gives false.
     * The listener is told on every call, even when nothing changed, and before gamePadConnect is
     * updated, so isGamePadConnect still returns the old value inside the callback.
     */
    public void getGamePadState() {
        boolean isConnected = false;
        int[] deviceIDs = mInputManager.getInputDeviceIds();
        for (int i = 0; i < deviceIDs.length; i++) {
            InputDevice device = InputDevice.getDevice(deviceIDs[i]);
            isConnected = isGamePad(device);
            if (isConnected) {
                break;
            }
        }
        if (isConnected) {
            LOG.i(TAG, "有手柄连接");
        } else {
            LOG.i(TAG, "无手柄连接");
        }
        if (gamePadListener != null) {
            gamePadListener.isConnected(isConnected);
        }
        gamePadConnect=isConnected;
    }

    public boolean isGamePadConnect() {
        return gamePadConnect;
    }

    public boolean isGamePad(InputDevice device) {
        if (device == null) {
            LOG.i("ZQ", "getGamePadUserIndex  NULL");
            return false;
        }
        if (device != null && (device.getSources() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) {
            LOG.i("ZQ", "not joystick. treat as user 0.");
            return false;
        }
        boolean hasGoodMotionRange = false;
        List<InputDevice.MotionRange> motionRanges = device.getMotionRanges();
        // A joystick-class device passes only if some motion range is a hat axis or its name
        // contains "gamepad". The name test sits inside the loop, so a device with no motion
        // ranges fails even when it is named gamepad.
        for (InputDevice.MotionRange range : motionRanges) {
            if (range.getAxis() == MotionEvent.AXIS_HAT_X
                    || range.getAxis() == MotionEvent.AXIS_HAT_Y || device.getName().toLowerCase(
                    Locale.ROOT).contains("gamepad")) {
                hasGoodMotionRange = true;
                break;
            }
        }
        if (!hasGoodMotionRange) {
            LOG.i("ZQ", "it has no valid motionrange, so it's not joystick. treat as user 0.");
            return false;
        }
        return true;
    }

    private GamePadListener gamePadListener;

    public void setGamePadListener(GamePadListener gamePadListener) {
        this.gamePadListener = gamePadListener;
    }

    public interface GamePadListener {
        void isConnected(boolean state);
    }

}
