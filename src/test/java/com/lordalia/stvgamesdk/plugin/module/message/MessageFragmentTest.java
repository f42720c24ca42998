/*
 * Checks the user center's message page against the test server. The first page lists ten
 * messages; read ones hide their red point, and selecting the last row loads more. openMessages
 * opens the page through UserCenterDialog.showSelectItem and waits until the list has items and
 * rows laid out.
 */
package com.lordalia.stvgamesdk.plugin.module.message;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    @Before
    public void setUp() throws Exception {
        Host.set("YTS_CLOUD_TYPE", "");
        new PluginHost().launch();
    }

    /** Opens the user center on its message page, once the page has its first messages. */
    private static ListView openMessages() {
        UserCenterDialog.showSelectItem("message", true);
        final ListView list = (ListView) PluginHost.shown(UserCenterDialog.class).findViewById(R.id.lv_uc_message);
        // getCount alone is not enough; the rows must exist as children before findViewById is
        // called on them.
        Host.until("messages", () -> list.getCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static int redPoint(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.iv_red_point).getVisibility();
    }

    @Test
    public void thePageListsTheServersMessagesAndTheServerKeepsWhichWereRead() {
        ListView list = openMessages();
        assertEquals(10, list.getCount());
        assertEquals("系统消息 3", ((TextView) list.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // Clicking row 2 marks "系统消息 3" as read. Reopening builds a fresh page, which reads the
        // read state back from the server.
        list.getChildAt(2).performClick();
        Host.run(500);
        PluginHost.shown(UserCenterDialog.class).dismiss();

        list = openMessages();
        // Row 2 loses its red point after the click, row 1 keeps its own, and row 0 shows none.
        assertEquals(View.INVISIBLE, redPoint(list, 0));
        assertEquals(View.VISIBLE, redPoint(list, 1));
        assertEquals(View.INVISIBLE, redPoint(list, 2));
    }

    @Test
    public void theLastRowLoadsTheNextPageAndTheEndOfTheListKeepsIt() {
        ListView list = openMessages();
        list.requestFocusFromTouch();
        // Selecting row 9, the last of 10, loads the second page and brings the count to 12.
        // Selecting row 11, the end, loads nothing more and leaves the dialog visible.
        list.setSelection(9);
        Host.until("second page", () -> list.getCount() == 12);
        list.setSelection(11);
        Host.run(500);
        assertEquals(12, list.getCount());
        assertEquals(View.VISIBLE, PluginHost.shown(UserCenterDialog.class).findViewById(R.id.rl_root).getVisibility());
    }
}
