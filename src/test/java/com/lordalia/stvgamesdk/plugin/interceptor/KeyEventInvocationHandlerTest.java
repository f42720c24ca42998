/*
 * Checks how key presses on the plugin's windows are handled. MENU on the game screen opens the
 * user center on its message page, and MENU presses are limited to one per half second. BACK
 * either passes on to the game or, when YTS_CLOUD_TYPE is empty (the phone case in the test
 * names), asks before exiting. PluginHost.press sends a key to a given Window, and
 * PluginHost.shown finds the shown dialog of a class.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KeyEventInvocationHandlerTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    private final PluginHost host = new PluginHost();

    /** The stream app's game screen, once logged in. */
    private Window gameScreen() {
        // A login is needed first so the HaiMaPlayerWindow exists to take the key.
        host.launch();
        PluginHost.loginAsVisitor();
        return PluginHost.shown(HaiMaPlayerWindow.class).getWindow();
    }

    @Test
    public void menuOnTheGameScreenOpensTheUserCenterOnItsMessagePage() {
        PluginHost.press(gameScreen(), KeyEvent.KEYCODE_MENU);
        UserCenterDialog center = PluginHost.shown(UserCenterDialog.class);
        assertNotNull(center);
        ViewGroup page = (ViewGroup) center.findViewById(R.id.fl_page);
        // Exactly one page sits in fl_page, the message list, with nothing stacked under it.
        assertEquals(1, page.getChildCount());
        assertNotNull(page.findViewById(R.id.lv_uc_message));
    }

    @Test
    public void backOnAPhoneAsksToExitAndOkEndsTheGameThroughTheHostThenTheApp() {
        // An empty cloud type is the phone setup that asks before exiting.
        Host.set("YTS_CLOUD_TYPE", "");
        Activity activity = host.launch();
        PluginHost.press(activity.getWindow(), KeyEvent.KEYCODE_BACK);
        MyAlertDialog prompt = PluginHost.shown(MyAlertDialog.class);
        assertNotNull(prompt);
        // BACK alone must not finish the activity; only OK ends it.
        assertFalse(activity.isFinishing());
        // OK does the following, in order: exit to the host, close the prompt, finish the
        // activity, and kill the process. ShadowProcess records the kill instead of doing it.
        prompt.findViewById(R.id.alert_dia_ok).performClick();
        assertTrue(host.calls.contains("exit"));
        assertFalse(prompt.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // The rules these rest on.

    @Test
    public void aStreamAppPassesBackOnToTheGame() {
        Activity activity = host.launch();
        PluginHost.press(activity.getWindow(), KeyEvent.KEYCODE_BACK);
        // With the default cloud type, BACK shows no prompt and the activity finishes directly.
        assertNull(PluginHost.shown(MyAlertDialog.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMenuPressWithinHalfASecondOfTheLastIsIgnored() {
        Window game = gameScreen();
        PluginHost.press(game, KeyEvent.KEYCODE_MENU);
        // The window is dismissed without waiting, so the next MENU falls within 500 of the first
        // and opens nothing. After Host.run(500) the third press is far enough apart.
        PluginHost.shown(UserCenterDialog.class).dismiss();
        PluginHost.press(game, KeyEvent.KEYCODE_MENU);
        assertNull(PluginHost.shown(UserCenterDialog.class));
        Host.run(500);
        PluginHost.press(game, KeyEvent.KEYCODE_MENU);
        assertNotNull(PluginHost.shown(UserCenterDialog.class));
    }
}
