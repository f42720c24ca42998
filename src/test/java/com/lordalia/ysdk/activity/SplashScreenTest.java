/*
 * Drives FlashScreenActivity against a local GameServer and checks when it hands off to
 * com.lordalia.MainActivity. Each test starts the splash, advances host time with Host.run, and
 * reads the next started intent and the stored runType. setUp records privacy consent, so only the
 * privacy test meets that dialog. The other cases are the cloud build, a fusion package whose
 * start type the server decides, a server reply without a start type, and an unreachable server.
 */
package com.lordalia.ysdk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lordalia.ysdk.utils.PreferenceUitl;
import com.lordalia.ysdk.window.YTSTipsDialog;
import com.lordalia.ysdk.window.privacy.UserInformationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;
import testing.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Consent saved as true makes the splash go straight to its timer;
        // privacyDialogIsShownUntilTheUserAgrees sets it back to false.
        UserInformationDialog.saveUserInformation(RuntimeEnvironment.getApplication(), true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private FlashScreenActivity startSplash() {
        return Robolectric.buildActivity(FlashScreenActivity.class).setup().get();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String runType() {
        return PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).getString("runType", "");
    }

    @Test
    public void nativeStartHandsOffToTheConfiguredMainActivityAfterTheSplash() {
        FlashScreenActivity splash = startSplash();
        Host.run(3500);
        // Nothing has started at 3.5 s and the hand-off is done by 4.5 s, so the splash delay
        // falls between the two.
        assertNull(nextStarted());
        Host.run(1000);
        Intent intent = nextStarted();
        assertEquals("com.lordalia.MainActivity", intent.getComponent().getClassName());
        // The default of true makes this assertion fail when the extra is missing, so the extra
        // must be present and false.
        assertFalse(intent.getBooleanExtra("showSplash", true));
        assertEquals("nativeApp", runType());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cloudBuildHandsOffAtOnce() {
        Host.set("YTS_IS_CLOUD", "true");
        startSplash();
        // Zero host time only runs what is already due, so the cloud build hands off with no
        // splash delay.
        Host.run(0);
        assertEquals("com.lordalia.MainActivity", nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyDialogIsShownUntilTheUserAgrees() {
        UserInformationDialog.saveUserInformation(RuntimeEnvironment.getApplication(), false);
        startSplash();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserInformationDialog && dialog.isShowing());
        // While the dialog is open, even 5 s of host time starts nothing.
        Host.run(5000);
        assertNull(nextStarted());

        dialog.findViewById(id("yts_privacy_agree")).performClick();
        assertFalse(dialog.isShowing());
        Host.run(4500);
        assertEquals("com.lordalia.MainActivity", nextStarted().getComponent().getClassName());

        // Clears the recorded dialogs so the check below sees only what the second splash shows;
        // with consent now saved, it shows none.
        ShadowDialog.reset();
        startSplash();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fusionPackageStartsInTheCloudWhenTheServerSaysSo() {
        Host.set("YTS_CLOUD_TYPE", "sub_pack_stream");
        startSplash();
        Host.run(4500);
        Intent intent = nextStarted();
        assertEquals("com.lordalia.MainActivity", intent.getComponent().getClassName());
        assertFalse(intent.getBooleanExtra("showSplash", true));
        assertEquals("cloud", runType());
        PreferenceUitl preferences = PreferenceUitl.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, preferences.getInt("host_start_type", 0));
        assertTrue(preferences.getBoolean("host_start_type_change", false));
    }

    @Test
    public void fusionPackageStillStartsAfterTheSplashWhenTheServersEarlyReplyCarriesNoStart() {
        Host.set("YTS_CLOUD_TYPE", "sub_pack_stream");
        // The start type route answers with failure code 1, so no start type comes back and the
        // run stays nativeApp.
        server.route("sdk/startType", request -> GameServer.fail(1, "busy"));
        startSplash();
        Host.run(4500);
        assertEquals("com.lordalia.MainActivity", nextStarted().getComponent().getClassName());
        assertEquals("nativeApp", runType());
    }

    @Test
    public void startTypeQueryErrorOffersRetryAndExit() {
        Host.set("YTS_CLOUD_TYPE", "sub_pack_stream");
        // With no server, the start type query errors, so the splash shows a YTSTipsDialog instead
        // of handing off.
        server.stop();
        startSplash();
        Host.run(4500);
        assertNull(nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YTSTipsDialog && dialog.isShowing());
        assertEquals("点击重试", ((TextView) dialog.findViewById(id("yts_tips_left"))).getText().toString());

        dialog.findViewById(id("yts_tips_left")).performClick();
        assertFalse(dialog.isShowing());
        Host.run(500);
        // Retry closes the first dialog and, with the server still down, raises a new one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Resolves a view id by its resource name through the application's resources.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
