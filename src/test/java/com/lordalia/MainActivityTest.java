/*
 * Robolectric tests of MainActivity. One holds the update check on a local socket that never
 * answers, to see the splash hand over to the spinner and the spinner stop once the request fails.
 * Others check that a false "showSplash" extra hides the splash and that the activity puts the
 * immersive flags back when the system clears them. Servers started through Host are stopped after
 * each test.
 */
package com.lordalia;

import android.view.View;

import com.xy51.yts.stream.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubs.server.GameServer;
import testing.Host;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private GameServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void showsSplashAndSpinnerUntilTheLaunchCompletes() throws Exception {
        // A server that holds the update check until the test lets it fail.
        try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept() gives up after 20 s, so the test fails instead of hanging when no request
            // comes.
            held.setSoTimeout(20000);
            Host.set("YTS_SERVER", "http://127.0.0.1:" + held.getLocalPort() + "/");
            // The backup points at the same socket, so switching to YTS_SERVER_BACKUP still
            // reaches the held server.
            Host.set("YTS_SERVER_BACKUP", "http://127.0.0.1:" + held.getLocalPort() + "/");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View spinner = activity.findViewById(R.id.loading);
            View splash = activity.findViewById(R.id.cloud_splash_view);
            assertEquals(View.VISIBLE, splash.getVisibility());
            // Blocks until the app's update check connects; it is never answered, so the launch
            // stays pending.
            Socket request = held.accept();
            Host.run(3500);
            // While the request is held, the spinner must show and both the splash and pr_loading
            // must be gone.
            assertEquals(View.VISIBLE, spinner.getVisibility());
            assertEquals(View.GONE, splash.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.pr_loading).getVisibility());

            // Closing the connection makes the request fail, and the launch then ends with the
            // spinner hidden.
            request.close();
            Host.until("spinner stopped", () -> spinner.getVisibility() == View.GONE);
        }
    }

    @Test
    public void splashIsNotShownWhenTheLauncherShowedOne() throws Exception {
        server = Host.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent().putExtra("showSplash", false)).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.cloud_splash_view).getVisibility());
    }

    @Test
    public void keepsTheBarsHiddenWhenTheSystemShowsThem() throws Exception {
        server = Host.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        // Clearing the flags and calling the listener by hand is how the system showing the bars
        // is simulated.
        decor.setSystemUiVisibility(0);
        activity.onSystemUiVisibilityChange(0);
        int hidden = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Masks out other flags, so only the three immersive ones have to be set again.
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
    }
}
