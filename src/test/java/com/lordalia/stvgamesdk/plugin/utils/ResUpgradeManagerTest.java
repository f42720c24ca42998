/*
 * Follows a full resource package through the plugin's ResUpgradeWindow. The test fails the first
 * download, retries through the window's button, and then checks the window's labels and every
 * unpacked file on disk. It also checks that MENU reaches the user center after login. A second
 * launch then checks that an installed package is not fetched again.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ResUpgradeManagerTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Before
    public void setUp() throws Exception {
        // Turns on the full resource upgrade that this test exercises.
        Host.set("YTS_FULL_RES", "true");
    }

    private static String text(ResUpgradeWindow window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void theResourcePackageIsDownloadedAgainAfterAFailureUnzippedOnceAndMenuOpensTheUserCenter() throws Exception {
        // Package 2 has two parts of three files, 20000 bytes each; the loop below finds them
        // under res/res2/partN/fileM.dat.
        plugin.server.shop.addResPackage(2, 2, 3, 20000);
        // Only the first download fails, so the window first offers "重新下载" and the retry it
        // triggers then succeeds.
        plugin.server.shop.failDownloads(1);
        Activity activity = new PluginHost().launch();
        Host.until("download failure", () -> PluginHost.shown(ResUpgradeWindow.class) != null
                && "下载失败".equals(text(PluginHost.shown(ResUpgradeWindow.class), R.id.tv_error_message)));
        ResUpgradeWindow window = PluginHost.shown(ResUpgradeWindow.class);
        assertEquals("重新下载", text(window, R.id.btn_ok));

        window.findViewById(R.id.btn_ok).performClick();
        Host.until("install", () -> text(window, R.id.tv_error_message).startsWith("完整资源更新完成"));
        // Progress runs on a 0 to 1000 scale, so a full bar reads 1000 while the label shows 100%.
        assertEquals(1000, ((ProgressBar) window.findViewById(R.id.pb_download_progress)).getProgress());
        assertEquals("100%", text(window, R.id.tv_percent));
        assertEquals("(1/2)", text(window, R.id.tv_res_count));
        for (int part = 1; part <= 2; part++) {
            for (int file = 1; file <= 3; file++) {
                assertEquals(20000, new File(activity.getFilesDir(), "res/res2/part" + part + "/file" + file + ".dat").length());
            }
        }
        // MENU opens the user center once the float menu is there, after the login.
        PluginHost.loginAsVisitor();
        // MENU is sent to the upgrade window's own Window, yet it opens the user center because
        // the visitor login has put the float menu in place.
        PluginHost.press(window.getWindow(), KeyEvent.KEYCODE_MENU);
        assertNotNull(PluginHost.shown(UserCenterDialog.class));
        window.dismiss();

        // Installed: the next start downloads nothing.
        new PluginHost().launch();
        Host.run(1000);
        assertNull(PluginHost.shown(ResUpgradeWindow.class));
    }
}
