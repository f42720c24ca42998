/*
 * Opens the user agreement from the channel login dialog and checks the page it loads. The view
 * behind R.id.wb_agreement may only contain the platform WebView, so systemWebView searches it to
 * read the last loaded URL from the shadow. The test then fetches that URL from the stub server
 * and checks the page text. Finally, BACK must close the dialog.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Before
    public void setUp() throws Exception {
        Host.set("YTS_CLOUD_TYPE", "");
    }

    /**
     * Depth-first search: returns the view itself when it is a WebView, otherwise the first match
     * among its children in order, and null for a non-group view or when nothing is found.
     */
    private static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theAgreementLinkOfTheLoginPageLoadsTheAppsAgreementFromTheServerAndBackCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.launch(activity, "lehaihai", 100100, null, new PluginHost());
        PluginHost.chooseLogin("渠道登录");
        PluginHost.shown(LoginTvDialog.class).findViewById(R.id.tv_user_agreement).performClick();
        UserAgreementDialog dialog = PluginHost.shown(UserAgreementDialog.class);
        // Gives the dialog time to start loading before the URL is read.
        Host.run(100);
        String url = shadowOf(systemWebView(dialog.findViewById(R.id.wb_agreement))).getLastLoadedUrl();
        // The query carries a=100100 and cn=lehaihai, the app id and channel passed to
        // Launcher.launch.
        assertEquals(plugin.server.getBaseUrl() + "h5/realN/agress.html?s=0&a=100100&cn=lehaihai", url);
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole stream as one token.
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("用户协议") && page.contains("100100"));
        }
        PluginHost.press(dialog.getWindow(), KeyEvent.KEYCODE_BACK);
        assertNull(PluginHost.shown(UserAgreementDialog.class));
    }
}
