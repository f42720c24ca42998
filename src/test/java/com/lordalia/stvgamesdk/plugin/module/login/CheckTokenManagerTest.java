/*
 * Checks CheckTokenManager's token check. Each test launches in the phone setup and waits for the
 * login choices. An expired saved token brings up TokenInvalidDialog with its plain tip and sets
 * tokenInvalid. OK in that dialog clears the saved token, resets the flag and exits through the
 * host. A valid token brings no dialog after login, yet startCheck(0) shows the dialog with its
 * error tip instead.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckTokenManagerTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    private final PluginHost host = new PluginHost();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Host.set("YTS_CLOUD_TYPE", "");
        activity = host.launch();
        Host.until("login choices", () -> PluginHost.shown(LoginTvDialog.class) != null);
    }

    private static int visibility(TokenInvalidDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void anInvalidTokenShowsTheDialogWhoseOkClearsTheLoginAndExits() {
        // The saved token is one the check refuses, as the dialog that follows shows.
        InitInfo.saveUserTk(activity, "expired");
        CheckTokenManager.getInstance().run();
        Host.until("token dialog", () -> PluginHost.shown(TokenInvalidDialog.class) != null);
        TokenInvalidDialog dialog = PluginHost.shown(TokenInvalidDialog.class);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tv_tips));
        // The two tips take turns. INVISIBLE, unlike GONE, keeps the hidden tip's space in the
        // layout.
        assertEquals(View.INVISIBLE, visibility(dialog, R.id.tv_tips_error));
        assertTrue(CheckTokenManager.getInstance().tokenInvalid);

        dialog.findViewById(R.id.btn_ok).performClick();
        // Lets the work queued by the click run before the checks.
        Host.run(0);
        assertEquals("", InitInfo.getUserTk(activity));
        assertFalse(CheckTokenManager.getInstance().tokenInvalid);
        assertTrue(host.calls.contains("exit"));
    }

    @Test
    public void aValidTokenShowsTheErrorTipOnlyForTheCheckThatTheStreamAsked() {
        ((ViewGroup) PluginHost.shown(LoginTvDialog.class).findViewById(R.id.ll_login_choices)).getChildAt(1).performClick();
        Host.until("login", () -> !host.calls.isEmpty());
        assertTrue(host.calls.get(0), host.calls.get(0).startsWith("login 0 yts"));
        // A full second of running shows that no check after this login brought up the dialog.
        Host.run(1000);
        assertNull(PluginHost.shown(TokenInvalidDialog.class));

        // startCheck(0) shows the error tip even for the valid token.
        CheckTokenManager.getInstance().startCheck(0);
        Host.until("token dialog", () -> PluginHost.shown(TokenInvalidDialog.class) != null);
        assertEquals(View.VISIBLE, visibility(PluginHost.shown(TokenInvalidDialog.class), R.id.tv_tips_error));
        assertEquals(View.INVISIBLE, visibility(PluginHost.shown(TokenInvalidDialog.class), R.id.tv_tips));
    }
}
