package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class UserCenterGuideWindowTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Test
    public void aNewAccountOnATvIsGuidedAndBackThereAsksToExitBeforeItCloses() {
        new PluginHost().launch();
        PluginHost.loginAsVisitor();
        Host.until("guide", () -> PluginHost.shown(UserCenterGuideWindow.class) != null);
        UserCenterGuideWindow guide = PluginHost.shown(UserCenterGuideWindow.class);

        PluginHost.press(guide.getWindow(), KeyEvent.KEYCODE_BACK);
        assertNotNull(PluginHost.shown(MyAlertDialog.class));
        assertTrue(guide.isShowing());
    }
}
