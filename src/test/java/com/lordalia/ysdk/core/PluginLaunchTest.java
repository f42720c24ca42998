/*
 * Checks how YTSSDK.launch keeps the plugin in files/sdk up to date from a local GameServer.
 * launch() clears completed, starts the SDK and waits until onComplete sets it.
 * SDKCore.mPluginFile and the folder contents then show which plugin was used. The cases are an
 * up-to-date plugin, a fresh download, reuse of a finished file, resuming a .part file, dropping a
 * stale .part file, and a failed update check.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;
import android.os.Bundle;

import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.api.YTSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.server.GameServer;
import testing.Host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PluginLaunchTest {
    private GameServer server;
    private Activity activity;
    /**
     * Null means no result yet; launch() polls until onComplete sets it.
     */
    private Boolean completed;
    private File sdkDir;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkDir = new File(activity.getFilesDir(), "sdk");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch() {
        completed = null;
        YTSSDK.getInstance().launch(activity, new LaunchCallback() {
            @Override
            public void onComplete(boolean success) {
                completed = success;
            }

            @Override
            public void onLogoutSuccess(Bundle extra) {
            }

            @Override
            public void onLogoutFailure(int code, String msg) {
            }
        });
        Host.until("launch result", () -> completed != null);
    }

    private byte[] remotePlugin() {
        return server.updates.pluginBytes("plugin_100100_3");
    }

    /** The name the download gives version 3 of the plugin. */
    private File pluginFile() {
        String url = server.getBaseUrl() + "sdk/plugin/plugin_100100_3";
        // The expected name joins plugin_100100_3_, the byte length of the remote plugin and the
        // hex String hashCode of its download URL.
        return new File(sdkDir, "plugin_100100_3_" + remotePlugin().length + "_" + Integer.toHexString(url.hashCode()));
    }

    @Test
    public void newestPluginStartsWithoutDownload() {
        // With the server offering version 1, nothing is downloaded and mPluginFile stays null.
        server.updates.pluginVersion = 1;
        launch();
        assertNull(SDKCore.mPluginFile);
        // list() gives null when the folder was never created, which counts as empty.
        assertEquals(0, sdkDir.list() == null ? 0 : sdkDir.list().length);
    }

    @Test
    public void newerPluginIsDownloadedIntoTheSdkFolder() throws Exception {
        launch();
        assertEquals(pluginFile(), SDKCore.mPluginFile);
        assertArrayEquals(remotePlugin(), Files.readAllBytes(pluginFile().toPath()));
        assertFalse(new File(pluginFile() + ".part").exists());
    }

    @Test
    public void pluginAlreadyThereIsReused() throws Exception {
        sdkDir.mkdirs();
        // A file of the right name and length holding only zeros must be used as is, and the zeros
        // surviving the launch prove that no download replaced it.
        Files.write(pluginFile().toPath(), new byte[remotePlugin().length]);
        launch();
        assertEquals(pluginFile(), SDKCore.mPluginFile);
        assertArrayEquals(new byte[remotePlugin().length], Files.readAllBytes(pluginFile().toPath()));
    }

    @Test
    public void downloadResumesFromPartFile() throws Exception {
        sdkDir.mkdirs();
        byte[] remote = remotePlugin();
        // The part file holds the first half as zeros, and the result must keep them and continue
        // with the remote bytes from there. This shows the download resumes at the part file's
        // length instead of starting over.
        byte[] half = new byte[remote.length / 2];
        Files.write(new File(pluginFile() + ".part").toPath(), half);
        launch();
        byte[] file = Files.readAllBytes(pluginFile().toPath());
        assertArrayEquals(half, Arrays.copyOf(file, half.length));
        assertArrayEquals(Arrays.copyOfRange(remote, half.length, remote.length),
                Arrays.copyOfRange(file, half.length, file.length));
    }

    @Test
    public void partFileOfAnotherSizeIsDropped() throws Exception {
        sdkDir.mkdirs();
        // A part file whose name carries another version and size is deleted, and the download
        // still completes.
        File stale = new File(sdkDir, "plugin_100100_2_999_abc.part");
        Files.write(stale.toPath(), new byte[10]);
        launch();
        assertFalse(stale.exists());
        assertArrayEquals(remotePlugin(), Files.readAllBytes(pluginFile().toPath()));
    }

    @Test
    public void failedUpdateCheckReportsNotStarted() {
        // With the server down, the update check fails and onComplete reports false.
        server.stop();
        launch();
        assertFalse(completed);
    }
}
