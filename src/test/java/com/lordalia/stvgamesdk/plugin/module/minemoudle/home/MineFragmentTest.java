/*
 * Checks the user center's "mine" account page, and the personal center window that shows that
 * page on its own. Most tests set a YTS_CLOUD_TYPE, launch, log in as a visitor and open the page
 * through UserCenterDialog.showSelectItem. They then read UserMineItem rows by their right text,
 * which fills in once the test server's details arrive. The tests cover the page following the
 * login, phone binding, real-name certification by the age in an id card, the auto-login and
 * launch-mode preferences the host reads, the VIP page, and TV focus with the bind guide.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.app.Application;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.UserMineDialog;
import com.lordalia.stvgamesdk.plugin.widgets.UserMineItem;
import com.lordalia.stvgamesdk.plugin.windows.AccountFormDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationConfirmDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;
import com.lordalia.ysdk.utils.PreferenceUitl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import testing.Host;
import testing.PluginHost;
import testing.PluginServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @Rule
    public final PluginServer plugin = new PluginServer();

    private static void startAsVisitor(String cloudType) {
        // The cloud type must be set before launch, since the plugin reads it when it starts.
        Host.set("YTS_CLOUD_TYPE", cloudType);
        new PluginHost().launch();
        PluginHost.loginAsVisitor();
    }

    private static View view(int id) {
        return PluginHost.shown(UserCenterDialog.class).findViewById(id);
    }

    /**
     * The right text stays empty until the server's details arrive; openMine waits on that.
     */
    private static String right(int id) {
        return ((UserMineItem) view(id)).getRightText();
    }

    /**
     * Opens the user center and goes to its item "mine", as a user does once the window shows
     * (it takes the focus to its first item then).
     */
    private static void selectMine() {
        // Called twice with a run in between. The first call opens the window, which moves focus
        // to its first item; the second selects "mine" again.
        UserCenterDialog.showSelectItem("mine", false);
        Host.run(100);
        UserCenterDialog.showSelectItem("mine", false);
    }

    /** Opens the user center on the account page, once the server's details are on it. */
    private static void openMine() {
        selectMine();
        Host.until("account", () -> !right(R.id.rl_nickname).isEmpty());
    }

    /** Fills the form's fields and presses OK. */
    private static void submit(AccountFormDialog form, String... values) {
        ViewGroup fields = (ViewGroup) form.findViewById(R.id.ll_fields);
        // Values fill the fields in order, so there must be no more values than the form has
        // fields.
        for (int i = 0; i < values.length; i++) {
            ((EditText) fields.getChildAt(i)).setText(values[i]);
        }
        form.findViewById(R.id.btn_ok).performClick();
        Host.run(300);
    }

    @Test
    public void thePageShowsTheAccountOnceTheUserLogsIn() {
        Host.set("YTS_CLOUD_TYPE", "");
        new PluginHost().launch();
        Host.until("login choices", () -> PluginHost.shown(com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog.class) != null);
        selectMine();
        // Before login the bind layout is GONE.
        assertEquals(View.GONE, view(R.id.ll_bind_layout).getVisibility());

        PluginHost.loginAsVisitor();
        Host.until("account", () -> !right(R.id.rl_nickname).isEmpty());
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(View.VISIBLE, view(R.id.ll_bind_layout).getVisibility());
        // The visitor nickname is "游客" followed by the digits of the username, so "yts123" gives
        // "游客123".
        assertEquals("游客" + InitInfo.getXyCloudUsername(app).replaceAll("\\D", ""), right(R.id.rl_nickname));
        assertEquals(InitInfo.getXyCloudUsername(app), right(R.id.rl_userid));
        assertEquals("未绑定", right(R.id.rl_bind_phone));
        assertEquals("未认证", right(R.id.rl_authen));
    }

    @Test
    public void aClosedUserCenterNoLongerFollowsTheLogin() {
        Host.set("YTS_CLOUD_TYPE", "");
        new PluginHost().launch();
        Host.until("login choices", () -> PluginHost.shown(com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog.class) != null);
        selectMine();
        // Keeps the view of the closed page. The login must no longer reach it, so it stays GONE.
        View closed = view(R.id.ll_bind_layout);
        PluginHost.shown(UserCenterDialog.class).dismiss();
        PluginHost.loginAsVisitor();
        Host.run(500);
        assertEquals(View.GONE, closed.getVisibility());
    }

    @Test
    public void theVersionWithoutAnArrowStandsAtTheRightEndOfItsRow() {
        startAsVisitor("");
        openMine();
        ViewGroup row = (ViewGroup) view(R.id.rl_version);
        // With no arrow, the right text must end at the row's padding: for a width of 600 and
        // right padding of 20, its right edge is 580.
        assertEquals(row.getWidth() - row.getPaddingRight(), row.findViewById(R.id.tv_right).getRight());
    }

    @Test
    public void thePersonalCenterShowsTheAccountPageInAWindowOfItsOwnUntilClosed() {
        startAsVisitor("");
        // Opens UserMineDialog on Launcher.activity. dismissMCImmediately must remove it at once,
        // with no delayed close.
        MineFragment.showMineCenter(Launcher.activity);
        UserMineDialog center = PluginHost.shown(UserMineDialog.class);
        Host.until("account", () -> center.findViewById(R.id.rl_nickname) != null
                && ((UserMineItem) center.findViewById(R.id.rl_nickname)).getRightText().startsWith("游客"));
        MineFragment.dismissMCImmediately();
        assertNull(PluginHost.shown(UserMineDialog.class));
    }

    @Test
    public void aNewActivityGetsAPersonalCenterOfItsOwn() {
        new PluginHost().launch();
        MineFragment.showMineCenter(Launcher.activity);
        MineFragment.dismissMCImmediately();
        new PluginHost().launch();
        MineFragment.showMineCenter(Launcher.activity);
        // The second launch replaces Launcher.activity, and the new dialog's base context must be
        // that new activity, not the first one.
        assertSame(Launcher.activity, ((ContextWrapper) PluginHost.shown(UserMineDialog.class).getContext()).getBaseContext());
    }

    @Test
    public void aPhoneBoundInItsDialogShowsMaskedOnThePage() {
        startAsVisitor("");
        openMine();
        view(R.id.rl_bind_phone).performClick();
        submit(PluginHost.shown(UserReBindDialog.class), "13812345678");
        // The masked number keeps the first 3 and last 4 digits, so 13812345678 becomes
        // 138****5678.
        Host.until("phone", () -> right(R.id.rl_bind_phone).equals("138****5678"));
    }

    /** The id card number of someone whose 18th birthday is that many days from today. */
    private static String idCard(int daysTo18) {
        // A six-digit area, then the birth date as yyyyMMdd, then four more digits. The birth date
        // is today plus daysTo18, minus 18 years, so 1 gives someone who turns 18 tomorrow.
        return "110101" + LocalDate.now().plusDays(daysTo18).minusYears(18).format(DateTimeFormatter.BASIC_ISO_DATE) + "1234";
    }

    private static String confirmResult(CertificationDialog form, String idCard) {
        submit(form, "张三", idCard);
        CertificationConfirmDialog confirm = PluginHost.shown(CertificationConfirmDialog.class);
        String result = ((TextView) confirm.findViewById(R.id.tv_check_result)).getText().toString();
        // Cancel closes the confirmation and leaves the form open for the next try.
        confirm.findViewById(R.id.btn_cancel).performClick();
        return result;
    }

    @Test
    public void theRealNameIsConfirmedAdultFromThe18thBirthdayOnAndThenCertified() {
        startAsVisitor("");
        openMine();
        view(R.id.rl_authen).performClick();
        CertificationDialog form = PluginHost.shown(CertificationDialog.class);
        // A day short of 18 is a minor, exactly 18 today is an adult, and 40 days past is also an
        // adult.
        assertEquals("未成年人", confirmResult(form, idCard(1)));
        assertEquals("成年人", confirmResult(form, idCard(0)));
        assertEquals("成年人", confirmResult(form, idCard(-40)));

        // This time the confirmation is accepted with OK, which certifies the account.
        submit(form, "张三", idCard(0));
        PluginHost.shown(CertificationConfirmDialog.class).findViewById(R.id.btn_ok).performClick();
        Host.until("certified", () -> right(R.id.rl_authen).equals("已认证"));
        String user = right(R.id.rl_userid);
        view(R.id.rl_authen).performClick();
        TextView page = (TextView) view(R.id.tv_value);
        // The certification page starts with the account and the name, each on its own line.
        Host.until("certification page", () -> page.getText().toString().startsWith("账号：" + user + "\n姓名：张三\n"));
    }

    @Test
    public void theAutoLoginSwitchAndTheLaunchModeAreSavedWhereTheHostReadsThem() {
        startAsVisitor("sub_pack_stream");
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUitl host = PreferenceUitl.getInstance(app);
        // With host_is_forced at 1, the launch setting row is hidden.
        host.saveInt("host_is_forced", 1);
        openMine();
        assertEquals(View.GONE, view(R.id.ll_launch_setting).getVisibility());
        view(R.id.rl_switch).performClick();
        // The switch writes SWITCH_AOTU_LOGIN false to the host's PreferenceUitl. The read
        // defaults to true, so a key that was never written fails the check.
        assertFalse(host.getBoolean(MineFragment.SWITCH_AOTU_LOGIN, true));

        // The server no longer forces the start: the row shows the next time the page does.
        host.saveInt("host_is_forced", 0);
        // Moving away and back rebuilds the page, which reads host_is_forced again.
        UserCenterDialog.showSelectItem("message", false);
        UserCenterDialog.showSelectItem("mine", false);
        assertEquals(View.VISIBLE, view(R.id.ll_launch_setting).getVisibility());
        // Each click switches local_start_type, first to "cloud" and then to "nativeApp".
        view(R.id.ll_launch_setting).performClick();
        assertEquals("cloud", host.getString("local_start_type", ""));
        view(R.id.ll_launch_setting).performClick();
        assertEquals("nativeApp", host.getString("local_start_type", ""));
    }

    @Test
    public void theVipPageShowsTheDaysLeftOfTheVipAndItsGames() {
        startAsVisitor("cloud_stream");
        // The VIP days are set on the server before the page opens, so the row reads "VIP剩余30天".
        plugin.server.accounts.setVip(InitInfo.getXyCloudUsername(RuntimeEnvironment.getApplication()), 30);
        openMine();
        Host.until("vip row", () -> right(R.id.rl_vip).equals("VIP剩余30天"));
        view(R.id.rl_vip).performClick();
        TextView page = (TextView) view(R.id.tv_value);
        ViewFlipper games = (ViewFlipper) view(R.id.guide);
        // The VIP page shows the days left and both games in the flipper.
        Host.until("vip page", () -> page.getText().toString().contains("（剩余30天）") && games.getChildCount() == 2);
    }

    @Test
    public void theVipGamesTurnNoMoreOnceTheUserCenterCloses() {
        startAsVisitor("cloud_stream");
        openMine();
        view(R.id.rl_vip).performClick();
        ViewFlipper games = (ViewFlipper) view(R.id.guide);
        Host.until("vip games", () -> games.getChildCount() == 2);
        PluginHost.shown(UserCenterDialog.class).dismiss();
        // Lets the dismissal settle before recording the child currently shown.
        Host.run(50);
        int shown = games.getDisplayedChild();
        // For 5.5 seconds of wall-clock time, running the queue 50 at a time, the displayed child
        // must not change.
        long end = System.currentTimeMillis() + 5500;
        while (System.currentTimeMillis() < end) {
            Host.run(50);
            assertEquals(shown, games.getDisplayedChild());
        }
    }

    /** Presses a key on the user center as Android does: its focus moves when no view takes the key. */
    private static void key(int keyCode) {
        View root = PluginHost.shown(UserCenterDialog.class).getWindow().getDecorView();
        ((ShadowViewRootImpl) Shadow.extract(root.getViewRootImpl())).callWindowFocusChanged(true);
        // Down and up go through the view root, so a key that no view handles moves the focus as
        // Android does.
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Host.run(100);
    }

    @Test
    @Config(qualifiers = "+television")
    public void onATvThePageGuidesToBindOnceFocusesItsLastRowAndKeepsUpAtTheTop() {
        startAsVisitor("");
        openMine();
        // On a TV the page shows BindGuideDialog; it is dismissed to get to the page.
        Host.until("bind guide", () -> PluginHost.shown(BindGuideDialog.class) != null);
        PluginHost.shown(BindGuideDialog.class).dismiss();
        // Child 2 of ll_menu is the "mine" item; clicking it puts the focus on rl_complete_info.
        View mine = ((ViewGroup) view(R.id.ll_menu)).getChildAt(2);
        mine.performClick();
        assertTrue(view(R.id.rl_complete_info).isFocused());

        view(R.id.rl_pc).requestFocus();
        // UP on rl_pc leaves the focus there, LEFT moves it to the menu item, and CENTER brings it
        // back to rl_pc.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue(view(R.id.rl_pc).isFocused());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(mine.isFocused());
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(view(R.id.rl_pc).isFocused());
        // After another second the guide has not come back, so it is shown only once.
        Host.run(1000);
        assertNull(PluginHost.shown(BindGuideDialog.class));
    }
}
