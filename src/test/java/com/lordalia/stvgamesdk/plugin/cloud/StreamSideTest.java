/*
 * Runs the plugin on the streaming side, where it shows a HaiMaPlayerWindow holding a
 * TelevisionVideoView and relays messages between the player, the host and the cloud game. The
 * test stands in for the cloud game through MessageSDK.getInstance("cloud", "key"): fromCloud
 * sends as the game, and the handler set in startStreaming keeps what the plugin sends back in
 * cloud. Business commands are Bundles carrying an int "type", handed straight to
 * PlayerViewManager.onBusinessMessage. The game's login and pay requests are answered with
 * ApiEventMsg JSON, which GsonUtil parses back for the checks.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.cloudplay.messagesdk.MessageSDK;
import com.haima.hmcp.widgets.TelevisionVideoView;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.ResultCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StreamSideTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    private final PluginHost host = new PluginHost();
    /**
     * Payloads the plugin sent to the cloud game, in order. Filled only after startStreaming has
     * set the handler.
     */
    private final List<String> cloud = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Returns null at any stage that is not ready yet: no window, no root view, or a root with no
     * child. Otherwise it returns the first child of play_root_view as the video view.
     */
    private static TelevisionVideoView player() {
        HaiMaPlayerWindow window = PluginHost.shown(HaiMaPlayerWindow.class);
        ViewGroup root = window == null ? null : (ViewGroup) window.findViewById(R.id.play_root_view);
        return root == null || root.getChildCount() == 0 ? null : (TelevisionVideoView) root.getChildAt(0);
    }

    /** Starts the plugin and plays the game's cloud end: the test hears what the player sends. */
    private TelevisionVideoView startStreaming() {
        host.launch();
        // The game handler is set only once streaming has begun, so nothing sent to the game
        // before that point appears in cloud.
        Host.until("stream", () -> player() != null && player().isStreaming());
        MessageSDK.getInstance("cloud", "key").setMessageHandler(message -> cloud.add(message.getPayload()));
        return player();
    }

    private static void fromCloud(String message) {
        // The send callback fails the test with the given reason if the message was not accepted.
        MessageSDK.getInstance("cloud", "key").sendMessage(message, (sent, why) -> assertTrue(why, sent));
    }

    /**
     * Builds a business command, for example type 4113 with index 2.
     */
    private static Bundle command(int type, String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt(key, value);
        return bundle;
    }

    @Test
    public void theHostsLaunchStartsThePluginWithTheAppsSettingsAndTheExitGoesBackToTheHost() {
        // The host here is a plain Robolectric activity, and the plugin is launched through YTSSDK
        // itself rather than PluginHost.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        YTSSDK.getInstance().setOnExitListener(new ResultCallback() {
            @Override
            public void onSuccess(Bundle ext) {
                calls.add("exit");
            }

            @Override
            public void onFailure(int code, String message) {
                calls.add("exit failed");
            }
        });
        YTSSDK.getInstance().launch(activity, new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                calls.add("launched " + success);
            }

            @Override
            public void onLogoutSuccess(Bundle extra) {
            }

            @Override
            public void onLogoutFailure(int code, String msg) {
            }
        });
        Host.until("login choices", () -> PluginHost.shown(LoginTvDialog.class) != null);
        // The launch stores the activity, the app id and the channel in Launcher's static fields,
        // which are checked against the app's settings.
        assertSame(activity, Launcher.activity);
        assertEquals(100100, Launcher.mAppId);
        assertEquals("official", Launcher.mChannel);
        // This configuration shows only HaiMaPlayerWindow; BaiDuPlayerWindow is never shown.
        assertNotNull(PluginHost.shown(HaiMaPlayerWindow.class));
        assertNull(PluginHost.shown(BaiDuPlayerWindow.class));
        Launcher.getInstance().exitSystem();
        // The order proves the launch reported true before exitSystem reached the exit listener.
        assertEquals(Arrays.asList("launched true", "exit"), calls);
    }

    @Test
    public void theConfiguredGameStreamsOnceTheLoadingViewGoes() {
        TelevisionVideoView player = startStreaming();
        assertEquals("com.example.cloudgame", player.getGame());
        // The LoadingView must have been shown at some point and be gone now that the stream is
        // running.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof LoadingView));
        assertNull(PluginHost.shown(LoadingView.class));
    }

    @Test
    public void businessCommandsSwitchTheResolutionAndExit() {
        TelevisionVideoView player = startStreaming();
        // Type 4113 picks a resolution by index; index 2 gives 540P.
        PlayerViewManager.getInstance().onBusinessMessage(command(4113, "index", 2));
        assertEquals("540P", player.getResolution());
        // Type 4115 ends the game: the host hears exit and the player stops streaming.
        PlayerViewManager.getInstance().onBusinessMessage(command(4115, "index", 0));
        assertEquals(Collections.singletonList("exit"), host.calls);
        assertFalse(player.isStreaming());
    }

    @Test
    public void aWindowClosedBeforeTheGamesConfigComesStartsNoStream() {
        startStreaming();
        HaiMaPlayerWindow window = PluginHost.shown(HaiMaPlayerWindow.class);
        Bundle start = new Bundle();
        // Type 4116 with a package name starts a game. The window is dismissed right after, and
        // 1000 is run, to check that a late answer adds no video view to the closed window.
        start.putInt("type", 4116);
        start.putString("packageName", "com.example.cloudgame");
        PlayerViewManager.getInstance().onBusinessMessage(start);
        window.dismiss();
        Host.run(1000);
        assertEquals(0, ((ViewGroup) window.findViewById(R.id.play_root_view)).getChildCount());
    }

    @Test
    public void aLoginIsHandedToTheHostAndToTheCloudGameEachTimeItAsks() {
        startStreaming();
        Host.until("login choices", () -> PluginHost.shown(LoginTvDialog.class) != null);
        ViewGroup choices = (ViewGroup) PluginHost.shown(LoginTvDialog.class).findViewById(R.id.ll_login_choices);
        // Child 0 of the login choices is the visitor button.
        assertEquals("游客登录", ((android.widget.Button) choices.getChildAt(0)).getText().toString());
        choices.getChildAt(0).performClick();
        Host.until("login answer", () -> cloud.size() == 1);
        // A visitor login reaches the host as loginType 4, then a "yts" name with digits, then a
        // token of hex digits and dashes, then 0 0.
        assertTrue(host.calls.get(0), host.calls.get(0).matches("login 4 yts\\d+ [-0-9a-f]+ 0 0"));
        ApiEventMsg answer = GsonUtil.parseJsonToBean(cloud.get(0), ApiEventMsg.class);
        assertEquals("login", answer.getEvent());
        assertEquals("4", answer.getValue().get("loginType"));
        assertEquals("0", answer.getValue().get("uuidInt"));

        // A second login request from the game gets the same answer again rather than a new login.
        fromCloud("{\"event\":\"login\"}");
        Host.until("second answer", () -> cloud.size() == 2);
        assertEquals(cloud.get(0), cloud.get(1));
    }

    @Test
    public void aLoginRequestOfTheCloudGameBeforeThePlayersLoginKeepsTheChoicesAndIsAnsweredOnceTheyLogIn() {
        startStreaming();
        // The game asks before anyone has logged in. The plugin holds the request, sends nothing
        // and keeps the choices on screen, then answers once the visitor login completes.
        fromCloud("{\"event\":\"login\"}");
        Host.run(300);
        assertNotNull(PluginHost.shown(LoginTvDialog.class));
        assertTrue(cloud.isEmpty());
        PluginHost.loginAsVisitor();
        Host.until("login answer", () -> cloud.size() == 1);
        assertEquals("4", GsonUtil.parseJsonToBean(cloud.get(0), ApiEventMsg.class).getValue().get("loginType"));
    }

    @Test
    public void aPayRequestOfTheCloudGameIsAnsweredUnpaid() {
        startStreaming();
        // The attach value is sent URL-encoded. The fields are not echoed back; the answer here is
        // payFailure with code -1.
        fromCloud("{\"event\":\"pay\",\"value\":{\"orderId\":\"o-1\",\"goodsId\":\"g-6\",\"money\":\"6\",\"payDesc\":\"60钻石\",\"attach\":\"a%20b\"}}");
        Host.until("pay answer", () -> !cloud.isEmpty());
        // Reads the newest message, so any earlier message in the list does not count.
        ApiEventMsg answer = GsonUtil.parseJsonToBean(cloud.get(cloud.size() - 1), ApiEventMsg.class);
        assertEquals("payFailure", answer.getEvent());
        Map<String, Object> value = answer.getValue();
        assertEquals("-1", value.get("code"));
        assertEquals("未支付", value.get("message"));
    }
}
