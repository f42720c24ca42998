/*
 * Robolectric test, on a television configuration, of the login choices UserLoginEvent stores.
 * setUp launches the plugin with an empty cloud type and waits until the login dialog shows. Each
 * case then sets Launcher's channel and app id, runs the event and reads the stored choice list
 * back from preferences.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "television")
public class UserLoginEventTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Before
    public void setUp() throws Exception {
        // An empty YTS_CLOUD_TYPE keeps the plugin's non-cloud path, whose login dialog setUp
        // waits for.
        Host.set("YTS_CLOUD_TYPE", "");
        new PluginHost().launch();
        // Waiting for LoginTvDialog makes sure the plugin finished launching before the static
        // fields are changed.
        Host.until("login choices", () -> PluginHost.shown(LoginTvDialog.class) != null);
    }

    /**
     * Runs the event on the test thread, then returns the stored item types in their stored order.
     */
    private static List<Integer> choices(String channel, int appId) {
        // Launcher's static channel and app id are the inputs UserLoginEvent reads.
        Launcher.mChannel = channel;
        Launcher.mAppId = appId;
        new UserLoginEvent().run();
        LoginInfo info = GsonUtil.parseJsonToBean(PreferenceUitl.getInstance(RuntimeEnvironment.getApplication())
                .getString(UserLoginEvent.USER_LOGIN_BTN_DATA, ""), LoginInfo.class);
        List<Integer> types = new ArrayList<>();
        for (LoginBtnItem item : info.getLoginBtnItems()) {
            types.add(item.getType());
        }
        return types;
    }

    @Test
    public void theLoginChoicesFollowTheChannelAndTheApp() {
        // Lists compare in order, so each case fixes both which choices appear and their order;
        // xiaomi gives only 3 for app 100100 but four choices for 1006.
        assertEquals(Arrays.asList(4, 0, 2, 1), choices("official", 100100));
        assertEquals(Arrays.asList(0, 1, 2), choices("leshi", 100100));
        assertEquals(Arrays.asList(3), choices("iqiyi", 100100));
        assertEquals(Arrays.asList(3), choices("xiaomi", 100100));
        assertEquals(Arrays.asList(3, 1, 2, 0), choices("xiaomi", 1006));
        assertEquals(Arrays.asList(3, 0, 2, 1), choices("migu_xiaoy", 100100));
    }
}
