package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.server.GameServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementDialogTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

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
    public void theAgreementPageOfTheAppLoadsFromTheServerAndBackCloses() throws Exception {
        Launcher.mAppId = 100100;
        Launcher.mChannel = "xiaoy";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserAgreementDialog dialog = new UserAgreementDialog(activity);
        dialog.show();
        Host.run(100);
        String url = shadowOf(systemWebView(dialog.findViewById(R.id.wb_agreement))).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "h5/realN/agress.html?s=0&a=100100&cn=xiaoy", url);
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("用户协议") && page.contains("100100"));
        }
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }
}
