/*
 * Acts as the host app and its user for plugin tests under Robolectric. reset clears the plugin's
 * static singletons by reflection and must come before each test. launch starts the plugin with
 * this object as its SDKInterface, whose callbacks only append a line to calls, so tests check the
 * plugin by comparing that list. The static helpers act on shown dialogs and windows, then let the
 * looper run through Host, so their effects are in place when they return.
 */
package testing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.ysdk.core.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;

/**
 * The host's side of the plugin for the tests: records the host callbacks the plugin makes,
 * starts the plugin and waits for it.
 */
public class PluginHost implements SDKInterface {
    /**
     * One line per callback in call order, a fixed word first and the arguments after, so tests
     * compare exact strings.
     */
    public final List<String> calls = new ArrayList<>();

    /** Fresh plugin state: Robolectric keeps the statics of app classes from test to test. */
    public static void reset() throws Exception {
        // Each pair is a class name and a static field, which is set to null so that no object
        // from an earlier test is left in it; a renamed field makes getDeclaredField throw
        // NoSuchFieldException and fails the setup.
        String[][] singletons = {
                {"com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager", "instance"},
                {"com.lordalia.stvgamesdk.plugin.cloud.CloudManager", "mInstance"},
                {"com.lordalia.stvgamesdk.plugin.cloud.IPCServer", "instance"},
                {"com.lordalia.stvgamesdk.plugin.cloud.TCPClient", "instance"},
                {"com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter", "instance"},
                {"com.cloudplay.messagesdk.MessageSDK", "instance"},
                {"com.cloudplay.messagesdk.MessageSDK", "player"},
                {"com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow", "window"},
                {"com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog", "current"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // CheckTokenManager gets a new object rather than null, built through its declared
        // no-argument constructor, which is made accessible because it need not be public.
        Class<?> checkToken = Class.forName("com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager");
        Constructor<?> constructor = checkToken.getDeclaredConstructor();
        constructor.setAccessible(true);
        Field instance = checkToken.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
        Field lastClick = Class.forName("com.lordalia.stvgamesdk.plugin.utils.ClickUtil").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, -500L);
        // The login account lives on the runtime singleton, which the loop above does not touch.
        com.lordalia.stvgamesdk.plugin.YTSRuntime.getInstance().setCurrentLoginAccount(null);
    }

    /** Starts the plugin as the host's SDK core does, on a new activity. */
    public Activity launch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This object is the SDKInterface, so each callback the plugin makes lands in calls.
        Launcher.launch(activity, "official", 100100, null, this);
        return activity;
    }

    /** Chooses the login of that name in the login choices, as the user would. */
    public static void chooseLogin(String name) {
        // The login dialog may not be showing yet right after launch, so this waits up to 10 s of
        // real time.
        Host.until("login choices", () -> shown(LoginTvDialog.class) != null);
        ViewGroup choices = (ViewGroup) shown(LoginTvDialog.class).findViewById(R.id.ll_login_choices);
        // Each child of ll_login_choices is cast to TextView, so a child of another type throws
        // ClassCastException; the first child whose text equals name exactly is clicked.
        for (int i = 0; i < choices.getChildCount(); i++) {
            if (name.equals(((TextView) choices.getChildAt(i)).getText().toString())) {
                choices.getChildAt(i).performClick();
                return;
            }
        }
        fail("no login choice " + name);
    }

    /** Logs in as a visitor, as the user would. */
    public static void loginAsVisitor() {
        chooseLogin("游客登录");
        Host.until("login", () -> Launcher.getInstance().isLogin());
        Host.run(100);
    }

    /** Presses a key on a window, as Android hands it to the window's callback. */
    public static void press(Window window, int keyCode) {
        // Down then up go straight to the window's callback, not through the view root's input
        // pipeline, so no touch-mode or focus fallback runs.
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        window.getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        Host.run(100);
    }

    /** The showing dialog of that class, or null. */
    public static <T extends Dialog> T shown(Class<T> cls) {
        // ShadowDialog keeps dismissed dialogs in its list too, hence the isShowing check; the
        // first match in list order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(dialog) && dialog.isShowing()) {
                return cls.cast(dialog);
            }
        }
        return null;
    }

    @Override
    public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
        // All five arguments, space-separated: a login of type 1 for u with token t, 0 and 7
        // records "login 1 u t 0 7".
        calls.add("login " + loginType + " " + userName + " " + accessToken + " " + vMacNum + " " + uuidInt);
    }

    @Override
    public void payCallback(int payType, int code, String message) {
        calls.add("pay " + payType + " " + code + " " + message);
    }

    @Override
    public void logoutSuccess(Bundle extra) {
        calls.add("logout");
    }

    @Override
    public void logoutFailure(int code, String message) {
        // Only the code is kept, not the message; exitFailure does the same.
        calls.add("logout failed " + code);
    }

    @Override
    public void exitSuccess(Bundle extra) {
        calls.add("exit");
    }

    @Override
    public void exitFailure(int code, String message) {
        calls.add("exit failed " + code);
    }

    @Override
    public void onPluginMessage(String message) {
        calls.add("message " + message);
    }

    @Override
    public void onEvent(String eventId) {
        calls.add("event " + eventId);
    }
}
