/*
 * Checks that the channel login on the TV login dialog waits for the agreement checkbox. Until the
 * box is checked, a click records no host call and toasts a request for consent. After the box is
 * checked, the login reaches the host as a call starting with "login 3 yts".
 */
package com.lordalia.stvgamesdk.plugin.widgets.loginmoudle;

import android.app.Activity;
import android.widget.CheckBox;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginByChannelLayoutTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    private final PluginHost host = new PluginHost();

    @Before
    public void setUp() throws Exception {
        // An empty cloud type lets this launch reach the login dialog that the test clicks
        // through.
        Host.set("YTS_CLOUD_TYPE", "");
    }

    @Test
    public void theChannelLoginGoesOnOnlyOnceTheAgreementIsChecked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.launch(activity, "lehaihai", 100100, null, host);
        PluginHost.chooseLogin("渠道登录");
        LoginTvDialog dialog = PluginHost.shown(LoginTvDialog.class);

        dialog.findViewById(R.id.go_login).performClick();
        // Half a second of host time gives a login that must not happen the chance to show up in
        // host.calls.
        Host.run(500);
        assertTrue(host.calls.isEmpty());
        assertEquals("请先阅读并同意《用户协议》", ShadowToast.getTextOfLatestToast());

        ((CheckBox) dialog.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        dialog.findViewById(R.id.go_login).performClick();
        Host.until("login", () -> !host.calls.isEmpty());
        // The call text doubles as the assertion message, so a failure shows what the host
        // actually received.
        assertTrue(host.calls.get(0), host.calls.get(0).startsWith("login 3 yts"));
    }
}
