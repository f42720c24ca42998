/*
 * Checks the notice windows shown after login. Notices from the test server appear one at a time
 * in id order. A ticked box keeps a notice away for the rest of that day. OK on a notice that has
 * a menu target opens the user center on that item. The "not today" state lives in PreferenceUitl
 * under no_show_today_ids and no_show_today_day; the second test seeds these directly.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameNoticeWindowTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Before
    public void setUp() throws Exception {
        // Each test runs in the phone setup, with an empty cloud type.
        Host.set("YTS_CLOUD_TYPE", "");
    }

    /** The notice window once its picture is there. */
    private static GameNoticeWindow notice() {
        // A window counts as ready only once ll_cb_box is visible.
        Host.until("notice", () -> PluginHost.shown(GameNoticeWindow.class) != null
                && PluginHost.shown(GameNoticeWindow.class).findViewById(R.id.ll_cb_box).getVisibility() == View.VISIBLE);
        return PluginHost.shown(GameNoticeWindow.class);
    }

    private static int visibility(GameNoticeWindow window, int id) {
        return window.findViewById(id).getVisibility();
    }

    @Test
    public void theNoticesShowInTurnAfterTheLoginOkOpensTheLinkAndOneNotWantedTodayStaysAway() throws Exception {
        // The notices get ids "1" and "2" in the order they are added. The first has a link and no
        // menu target; the second has the target "message" and no link.
        plugin.server.shop.addNotice("Double XP", "", plugin.server.getBaseUrl() + "h5/game.html");
        plugin.server.shop.addNotice("New season", "message", "");
        new PluginHost().launch();
        PluginHost.loginAsVisitor();

        GameNoticeWindow first = notice();
        assertEquals("1", first.currentGameNotice.getId());
        // A notice with a link shows iv_options_no_url and the QR box.
        assertEquals(View.VISIBLE, visibility(first, R.id.iv_options_no_url));
        assertEquals(View.VISIBLE, visibility(first, R.id.notice_qr_box));
        // Ticking the box before BACK marks notice 1 as not wanted today.
        first.findViewById(R.id.guide_check_box).performClick();
        PluginHost.press(first.getWindow(), KeyEvent.KEYCODE_BACK);

        GameNoticeWindow second = notice();
        assertNotSame(first, second);
        assertEquals("2", second.currentGameNotice.getId());
        // A notice with a menu target and no link shows iv_options_url instead.
        assertEquals(View.VISIBLE, visibility(second, R.id.iv_options_url));
        Thread.sleep(1000);
        PluginHost.press(second.getWindow(), KeyEvent.KEYCODE_DPAD_CENTER);
        Host.run(500);
        assertNull(PluginHost.shown(GameNoticeWindow.class));
        assertNotNull(PluginHost.shown(UserCenterDialog.class));
        // Center on notice 2 closes it and opens the user center on its "message" item.
        assertEquals("message", UserCenterViewmodel.getLastMenuItem());

        // The next login leaves out the first notice for today.
        NoticeManager.getInstance().start();
        assertEquals("2", notice().currentGameNotice.getId());
    }

    @Test
    public void aNoticeNotWantedYesterdayShowsAgainToday() {
        plugin.server.shop.addNotice("Double XP", "", "");
        new PluginHost().launch();
        PreferenceUitl preference = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        // Id 1 was marked on a day long past, so the mark no longer applies and notice 1 shows
        // again.
        preference.saveString("no_show_today_ids", "1");
        preference.saveString("no_show_today_day", "2000-01-01");
        NoticeManager.getInstance().start();
        assertEquals("1", notice().currentGameNotice.getId());
    }
}
