/*
 * Checks that InputDeviceManager tells its listener true when a gamepad is added and false when it
 * is removed. The test swaps the singleton by reflection and reads the InputDeviceListener the
 * manager registered. It then changes the devices of Robolectric's ShadowInputManager and calls
 * that listener by hand for each change.
 */
package com.lordalia.stvgamesdk.plugin.manager;

import android.app.Activity;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowInputManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.PluginHost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputDeviceManagerTest {

    @Before
    public void setUp() throws Exception {
        PluginHost.reset();
    }

    @Test
    public void theListenerHearsAGamepadComeAndGo() throws Exception {
        Activity activity = new PluginHost().launch();
        // A manager of this test's app: Robolectric keeps the one of an earlier test.
        Constructor<InputDeviceManager> constructor = InputDeviceManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = InputDeviceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Putting a fresh instance in the static field makes getInstance return a manager built
        // against this test's app.
        instance.set(null, constructor.newInstance());
        List<Boolean> heard = new ArrayList<>();
        // The listener has to be set after the swap; set earlier, it would sit on the replaced
        // instance.
        InputDeviceManager.getInstance().setGamePadListener(heard::add);
        // What the system tells the listener the plugin registered.
        Field field = InputDeviceManager.class.getDeclaredField("mInputManagerListener");
        field.setAccessible(true);
        InputManager.InputDeviceListener system = (InputManager.InputDeviceListener) field.get(InputDeviceManager.getInstance());
        ShadowInputManager input = shadowOf(activity.getSystemService(InputManager.class));

        // The device has gamepad and joystick sources and a hat X axis running from -1 to 1.
        input.addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("Wireless Controller")
                .setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK)
                .addMotionRange(MotionEvent.AXIS_HAT_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0, 0, 0).build());
        // Each shadow change comes before its callback, so the manager finds the device list
        // already updated. Adding and then removing gives [true, false].
        system.onInputDeviceAdded(7);
        input.removeInputDevice(7);
        system.onInputDeviceRemoved(7);
        assertEquals(Arrays.asList(true, false), heard);
    }
}
