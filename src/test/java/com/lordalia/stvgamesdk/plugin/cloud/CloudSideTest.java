/*
 * Runs the plugin as it would inside the cloud instance, with the host property "YTS_IS_CLOUD" set
 * before each test. Messages reach the plugin in one of two ways: through MessageSDK.sendToCloud,
 * or, when "YTS_CLOUD_CHANNEL" is empty, over a TCP socket whose address the plugin reads from
 * ip_file.txt on external storage. Whatever the plugin sends to the player is gathered in the
 * player list. Each test sends a series of messages, then waits with Host.until or runs a fixed
 * Host.run. Only after that does it check host.calls, shared preferences or the files written.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.cloudplay.messagesdk.MessageSDK;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CloudSideTest {
    /**
     * A JUnit rule, so every test runs inside a fresh PluginServer.
     */
    @Rule
    public final PluginServer plugin = new PluginServer();

    private final PluginHost host = new PluginHost();
    /**
     * Collects each payload the plugin sends to the player, in order. It is synchronized so the
     * message callback can append while the waits of Host.until read it.
     */
    private final List<String> player = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        Host.set("YTS_IS_CLOUD", "true");
    }

    /** The player's device joins the cloud instance, then the plugin starts in it. */
    private Activity launchWithPlayer() {
        // The player must be attached before launch, or a message sent at start, such as the login
        // request, would find no listener.
        MessageSDK.attachPlayer(message -> player.add(message.getPayload()));
        return host.launch();
    }

    private static String base64(String text) {
        // NO_WRAP keeps the Base64 text on a single line, so it can sit inside a JSON string
        // value.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String read(String path) throws IOException {
        // Reads the whole file as UTF-8 and throws if it was never written.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theCloudAsksThePlayerToLogInAndHandsTheAnswersToTheHost() {
        launchWithPlayer();
        // The plugin's first message to the player is a bare login event with no value.
        Host.until("login request", () -> player.contains("{\"event\":\"login\"}"));
        // The fields of the answer appear in the host call in this order: loginType, userName,
        // accessToken, vMacNum, uuidInt. So this answer gives "login 2 u1 t1 0 0".
        MessageSDK.sendToCloud("{\"event\":\"login\",\"value\":{\"loginType\":\"2\",\"userName\":\"u1\","
                + "\"accessToken\":\"t1\",\"vMacNum\":\"0\",\"uuidInt\":\"0\"}}");
        // A payFailure reaches the host as "pay 0 -1 未支付": a leading 0, then the code and the
        // message.
        MessageSDK.sendToCloud("{\"event\":\"payFailure\",\"value\":{\"code\":\"-1\",\"message\":\"未支付\"}}");
        // Both host calls arrive asynchronously, so the test waits until there are two before
        // comparing the whole list.
        Host.until("host calls", () -> host.calls.size() == 2);
        assertEquals(Arrays.asList("login 2 u1 t1 0 0", "pay 0 -1 未支付"), host.calls);
    }

    @Test
    public void transmittedFilesAreWrittenIntoPreferencesAndFiles() throws Exception {
        Activity activity = launchWithPlayer();
        String slot = new File(activity.getFilesDir(), "save/slot1.dat").getPath();
        // With isSp "true" the key goes into the shared preferences named by name. valueType int
        // turns "12" into the integer 12, which getInt reads back below.
        MessageSDK.sendToCloud("{\"event\":\"transmitFile\",\"value\":{\"isSp\":\"true\",\"name\":\"game_prefs\","
                + "\"key\":\"level\",\"value\":\"12\",\"valueType\":\"int\"}}");
        // With isSp "false" the Base64 value is decoded and written to fullPath.
        MessageSDK.sendToCloud("{\"event\":\"transmitFile\",\"value\":{\"isSp\":\"false\",\"fullPath\":\"" + slot
                + "\",\"value\":\"" + base64("slot one") + "\"}}");
        // A big file arrives in chunks, each with an index out of a total. These two are joined in
        // index order into "part one, part two", stored at the path FileSyncManager gives for the
        // name.
        MessageSDK.sendToCloud("{\"event\":\"transmitBigFile\",\"value\":{\"name\":\"save/big.dat\",\"index\":0,\"total\":2,"
                + "\"value\":\"" + base64("part one, ") + "\"}}");
        MessageSDK.sendToCloud("{\"event\":\"transmitBigFile\",\"value\":{\"name\":\"save/big.dat\",\"index\":1,\"total\":2,"
                + "\"value\":\"" + base64("part two") + "\"}}");
        // None of these messages gets a reply to wait on, so the plugin is given a fixed run
        // before the checks.
        Host.run(100);
        assertEquals(12, activity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getInt("level", 0));
        assertEquals("slot one", read(slot));
        assertEquals("part one, part two", read(FileSyncManager.getInstance().getCloudFile("save/big.dat")));
    }

    @Test
    public void withoutAPlatformTheCloudTalksOverTcpToTheAddressInTheIpFile() throws Exception {
        // An empty channel switches the plugin to the TCP path that reads the ip file.
        Host.set("YTS_CLOUD_CHANNEL", "");
        final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        File ipFile = new File(Environment.getExternalStorageDirectory(), "ip_file.txt");
        // Port 0 lets the system choose a free port. Backlog 1 and the loopback address keep the
        // listener to this one local connection.
        try (final ServerSocket tcp = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ipFile.getParentFile().mkdirs();
            Files.write(ipFile.toPath(), ("127.0.0.1:" + tcp.getLocalPort() + "\n").getBytes(StandardCharsets.UTF_8));
            // The peer plays the player's end. It writes one newline-terminated JSON message, then
            // records each line the plugin sends until the socket closes. An IOException is
            // recorded as a line too, so the failure shows up in the list.
            Thread peer = new Thread(() -> {
                try (Socket socket = tcp.accept()) {
                    socket.getOutputStream().write(("{\"event\":\"transmitFile\",\"value\":{\"isSp\":\"true\",\"name\":\"game_prefs\","
                            + "\"key\":\"vip\",\"value\":\"true\",\"valueType\":\"boolean\"}}\n").getBytes(StandardCharsets.UTF_8));
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        lines.add(line);
                    }
                } catch (IOException e) {
                    lines.add(e.toString());
                }
            });
            // A daemon thread, so a peer still blocked in accept or readLine cannot keep the JVM
            // alive.
            peer.setDaemon(true);
            peer.start();
            Activity activity = host.launch();
            // Both directions are checked: the plugin's login request must reach the peer, and the
            // peer's vip preference must reach the app.
            Host.until("login request over tcp", () -> lines.contains("{\"event\":\"login\"}"));
            Host.until("transmitted preference", () ->
                    activity.getSharedPreferences("game_prefs", Context.MODE_PRIVATE).getBoolean("vip", false));
        } finally {
            // Removing the file stops a later test from reading a stale port.
            ipFile.delete();
        }
    }
}
