package com.lordalia.stvgamesdk.plugin.module.login;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.TokenInvalidDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import testing.Host;
import testing.PluginHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CheckTokenManagerTest {
    private final PluginHost host = new PluginHost();
    private GameServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        PluginHost.reset();
        server = Host.startServer();
        Host.set("YTS_CLOUD_TYPE", "");
        activity = host.launch();
        PluginHost.waitFor("login choices", () -> PluginHost.shown(LoginTvDialog.class) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static int visibility(TokenInvalidDialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    @Test
    public void anInvalidTokenShowsTheDialogWhoseOkClearsTheLoginAndExits() {
        InitInfo.saveUserTk(activity, "expired");
        CheckTokenManager.getInstance().run();
        PluginHost.waitFor("token dialog", () -> PluginHost.shown(TokenInvalidDialog.class) != null);
        TokenInvalidDialog dialog = PluginHost.shown(TokenInvalidDialog.class);
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tv_tips));
        assertEquals(View.INVISIBLE, visibility(dialog, R.id.tv_tips_error));
        assertTrue(CheckTokenManager.getInstance().tokenInvalid);

        dialog.findViewById(R.id.btn_ok).performClick();
        Host.run(0);
        assertEquals("", InitInfo.getUserTk(activity));
        assertFalse(CheckTokenManager.getInstance().tokenInvalid);
        assertTrue(host.calls.contains("exit"));
    }

    @Test
    public void aValidTokenShowsTheErrorTipOnlyForTheCheckThatTheStreamAsked() {
        ((ViewGroup) PluginHost.shown(LoginTvDialog.class).findViewById(R.id.ll_login_choices)).getChildAt(1).performClick();
        PluginHost.waitFor("login", () -> !host.calls.isEmpty());
        assertTrue(host.calls.get(0), host.calls.get(0).startsWith("login 0 yts"));
        Host.run(1000);
        assertNull(PluginHost.shown(TokenInvalidDialog.class));

        CheckTokenManager.getInstance().startCheck(0);
        PluginHost.waitFor("token dialog", () -> PluginHost.shown(TokenInvalidDialog.class) != null);
        assertEquals(View.VISIBLE, visibility(PluginHost.shown(TokenInvalidDialog.class), R.id.tv_tips_error));
        assertEquals(View.INVISIBLE, visibility(PluginHost.shown(TokenInvalidDialog.class), R.id.tv_tips));
    }
}
