/*
 * Drives the plugin on a television-qualified device to check when the user center guide window
 * appears and how it is dismissed. Under the MIGU channel, after an account login, the guide's
 * first BACK raises an exit prompt, and that prompt's menu button opens the user center. Only
 * after that does BACK close the guide. The default host launch with a visitor login shows the
 * float menu but never the guide.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import android.app.Activity;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class UserCenterGuideWindowTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Test
    public void aNewAccountOnATvOfAMiguLoginChannelIsGuidedUntilItOpensTheSideMenuFromTheExitPrompt() {
        Launcher.launch(Robolectric.buildActivity(Activity.class).setup().get(), ApiConstant.CHANNEL_MIGU_XIAOY, 100100, null, new PluginHost());
        PluginHost.chooseLogin("账号登录");
        Host.until("guide", () -> PluginHost.shown(UserCenterGuideWindow.class) != null);
        UserCenterGuideWindow guide = PluginHost.shown(UserCenterGuideWindow.class);

        // The first BACK must leave the guide open and raise the MyAlertDialog exit prompt
        // instead; the next lines use that prompt.
        PluginHost.press(guide.getWindow(), KeyEvent.KEYCODE_BACK);
        assertTrue(guide.isShowing());
        PluginHost.shown(MyAlertDialog.class).findViewById(R.id.alert_open_menu).performClick();
        Host.until("user center", () -> PluginHost.shown(UserCenterDialog.class) != null);
        PluginHost.shown(UserCenterDialog.class).dismiss();
        // Once the user center has been reached through the prompt, BACK closes the guide directly
        // and raises no new prompt.
        PluginHost.press(guide.getWindow(), KeyEvent.KEYCODE_BACK);
        assertFalse(guide.isShowing());
        assertNull(PluginHost.shown(MyAlertDialog.class));
    }

    @Test
    public void theAppsOwnChannelHasNoGuide() {
        new PluginHost().launch();
        PluginHost.loginAsVisitor();
        Host.run(1000);
        assertNotNull(PluginHost.shown(com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow.class));
        assertNull(PluginHost.shown(UserCenterGuideWindow.class));
    }
}
