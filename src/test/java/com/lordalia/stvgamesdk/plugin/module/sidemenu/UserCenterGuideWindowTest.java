package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.GameServer;
import testing.Host;
import testing.PluginHost;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+television")
public class UserCenterGuideWindowTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        PluginHost.reset();
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aNewAccountOnATvIsGuidedAndBackThereAsksToExitBeforeItCloses() {
        new PluginHost().launch();
        PluginHost.loginAsVisitor();
        PluginHost.waitFor("guide", () -> PluginHost.shown(UserCenterGuideWindow.class) != null);
        UserCenterGuideWindow guide = PluginHost.shown(UserCenterGuideWindow.class);

        PluginHost.press(guide.getWindow(), KeyEvent.KEYCODE_BACK);
        assertNotNull(PluginHost.shown(MyAlertDialog.class));
        assertTrue(guide.isShowing());
    }
}
