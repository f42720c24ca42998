/*
 * Runs the whole app once under Robolectric as a scripted session and narrates it on standard
 * output. start applies the config items and opens the launch activity. It then alternates
 * scripted user steps (agreeing to the privacy dialog, the visitor login, the keys given) with
 * settle, which runs the looper and reports new activities, dialogs, log lines and the end of the
 * process. The fields carry that state across calls: seenDialogs and closedDialogs track every
 * dialog ever shown, front is the activity on top, and shot numbers the screenshots.
 */
package testing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.cloudplay.messagesdk.MessageSDK;

import stubs.server.GameServer;

/**
 * The start command (README): starts the manifest's launcher activity with the stand-in server,
 * prints each activity and dialog that opens and writes a PNG of each screen to target/screens/.
 * -Dconfig=stream|cloud|fusion|tv|KEY=VALUE,... picks the app's settings (tv: a TV, not a phone);
 * -Dkeys=MENU,BACK,... presses keys on the front window afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land")
public class StartApp {
    /** The app's log tags that the start command prints. */
    private static final List<String> TAGS = java.util.Arrays.asList("SDKCore", "UpdateDownloader", "Launcher", "IPCServer");
    /**
     * Every dialog that has shown, in first-seen order; frontWindow takes the newest from the end.
     */
    private final List<Dialog> seenDialogs = new ArrayList<>();
    /**
     * Seen dialogs that are not showing now, so each close is printed once.
     */
    private final List<Dialog> closedDialogs = new ArrayList<>();
    /**
     * Index of the next ShadowLog entry to check, kept across settle calls so each line is printed
     * once.
     */
    private int seenLogs;
    private Activity front;
    private int shot;
    /**
     * Set by the shop item; start then sends a pay request from the cloud end at the end of the
     * run.
     */
    private boolean shop;
    /** Whether the game in the cloud is on the message link (the stream config), and has asked for a login. */
    private boolean cloudEnd = true, askedLogin;
    /** Whether the front activity's finish is printed. */
    private boolean finished;

    @Test
    public void start() throws Exception {
        GameServer server = Host.startServer();
        // The default item stream matches no branch and just leaves cloudEnd true; items apply in
        // order, so in "cloud,YTS_IS_CLOUD=false" the later item overrides cloud's setting.
        for (String item : System.getProperty("config", "stream").split(",")) {
            if (item.equals("cloud")) {
                Host.set("YTS_IS_CLOUD", "true");
                // This process now plays the player's side: no cloud-end handler is set below, and
                // settle never sends the login request.
                cloudEnd = false;
                // A player's device is on the cloud side's message link: print what reaches it.
                MessageSDK.attachPlayer(message -> print("player end got " + message.getPayload()));
            } else if (item.equals("shop")) {
                shop = true;
                // A notice after the login, and a coupon for the pay request the cloud game sends at the end.
                server.shop.addNotice("Double XP weekend", "message", server.getBaseUrl() + "h5/game.html");
                server.shop.addCoupon(5, 30);
            } else if (item.equals("tv")) {
                // The + adds the television qualifier to the @Config ones instead of replacing
                // them.
                RuntimeEnvironment.setQualifiers("+television");
            } else if (item.equals("fusion")) {
                Host.set("YTS_CLOUD_TYPE", "sub_pack_stream");
            } else if (item.contains("=")) {
                // Splits at the first '=', so "A=b=c" sets A to "b=c".
                Host.set(item.substring(0, item.indexOf('=')), item.substring(item.indexOf('=') + 1));
            }
        }
        if (cloudEnd) {
            // The game in the cloud: each message that reaches it is printed.
            MessageSDK.getInstance("cloud", "key").setMessageHandler(message -> print("cloud end got " + message.getPayload()));
        }
        // This is null when the manifest has no launcher activity, and the next line then throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        print("start " + launch.getComponent().getClassName());
        front = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        opened("activity", front.getClass().getName(), front.getWindow().getDecorView());
        settle();
        // The privacy dialog waits for the user: agree, as the user would, and go on.
        for (Dialog dialog : new ArrayList<>(seenDialogs)) {
            // Looked up by resource name; a dialog without that view gives null and is passed
            // over.
            View agree = dialog.findViewById(front.getResources().getIdentifier("yts_privacy_agree", "id", front.getPackageName()));
            if (dialog.isShowing() && agree != null) {
                print("press 同意 on " + dialog.getClass().getSimpleName());
                agree.performClick();
                Host.run(100);
                screenshot(front.getClass().getSimpleName(), frontWindow());
                settle();
            }
        }
        // The login choices wait for the user too: log in as a visitor, as the user would.
        for (Dialog dialog : new ArrayList<>(seenDialogs)) {
            ArrayList<View> visitor = new ArrayList<>();
            // findViewsWithText matches any text that contains the label, ignoring case, unlike
            // the exact match in PluginHost.chooseLogin.
            dialog.getWindow().getDecorView().findViewsWithText(visitor, "游客登录", View.FIND_VIEWS_WITH_TEXT);
            if (dialog.isShowing() && !visitor.isEmpty()) {
                print("press 游客登录 on " + dialog.getClass().getSimpleName());
                visitor.get(0).performClick();
                settle();
            }
        }
        for (Dialog dialog : seenDialogs) {
            if (dialog.isShowing()) {
                print("showing dialog " + dialog.getClass().getName());
                screenshot(dialog.getClass().getSimpleName() + "-now", dialog.getWindow().getDecorView());
            }
        }
        String keys = System.getProperty("keys", "");
        // An empty property means no keys, since "".split(",") would give one empty name.
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            // Chosen afresh for each key, as the previous key may have opened or closed a window.
            View target = frontWindow();
            print("key " + key + " on " + target.getContext().getClass().getSimpleName());
            // As Android does: the front window has the focus, and its input pipeline takes the key
            // (a D-pad key leaves touch mode and moves the focus when no view takes it).
            ((ShadowViewRootImpl) Shadow.extract(target.getViewRootImpl())).callWindowFocusChanged(true);
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            target.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            // Once the process has ended, the remaining keys, the shop step and the file listing
            // are skipped, but the server is still stopped.
            if (!settle()) {
                server.stop();
                return;
            }
            screenshot("after-" + key, frontWindow());
        }
        if (shop) {
            print("the cloud game asks to pay 30");
            MessageSDK.getInstance("cloud", "key").sendMessage("{\"event\":\"pay\",\"value\":{\"orderId\":\"o-1\","
                    + "\"goodsId\":\"g-30\",\"money\":\"30\",\"payDesc\":\"300钻石\"}}", (sent, why) -> print("  sent " + sent));
            settle();
        }
        print("files/sdk: " + java.util.Arrays.toString(new File(front.getFilesDir(), "sdk").list()));
        server.stop();
    }

    /**
     * Runs the app for a while, following started activities and noting new dialogs.
     *
     * @return false once the app's process has ended
     */
    private boolean settle() throws Exception {
        // Each round is run(500), eleven 50 ms steps (550 ms), so one call covers 20 × 550 = 11 s
        // of app time plus the dialog waits.
        for (int round = 0; round < 20; round++) {
            Host.run(500);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
            for (; seenLogs < logs.size(); seenLogs++) {
                if (TAGS.contains(logs.get(seenLogs).tag)) {
                    print("  log " + logs.get(seenLogs).tag + ": " + logs.get(seenLogs).msg);
                }
            }
            // peek leaves the intent for Host.follow to take; only one started activity is
            // followed per round, and any others in later rounds.
            Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null) {
                print("hand-off to " + (next.getComponent() == null ? next : next.getComponent().getClassName())
                        + (next.getExtras() == null ? "" : " " + next.getExtras()));
                try {
                    Activity activity = Host.follow();
                    if (activity != null) {
                        front = activity;
                        opened("activity", activity.getClass().getName(), activity.getWindow().getDecorView());
                    }
                } catch (ClassNotFoundException e) {
                    print("  (not in the build: " + e.getMessage() + ")");
                }
            }
            // finished is never cleared, so only the first front activity seen finishing is
            // printed.
            if (front.isFinishing() && !finished) {
                finished = true;
                print("activity " + front.getClass().getName() + " finished");
            }
            // Robolectric records the app killing its own process instead of ending the JVM; that
            // ends the run.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                print("process ended");
                return false;
            }
            // A dialog that shows again leaves closedDialogs, so its next close is printed again.
            for (Dialog dialog : seenDialogs) {
                if (dialog.isShowing()) {
                    closedDialogs.remove(dialog);
                } else if (!closedDialogs.contains(dialog)) {
                    closedDialogs.add(dialog);
                    print("closed dialog " + dialog.getClass().getName());
                }
            }
            // Iterates over a copy, since Host.run inside the loop can show dialogs and change the
            // shown list.
            for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                if (!seenDialogs.contains(dialog)) {
                    seenDialogs.add(dialog);
                    // Lets the new dialog lay out first, so its screenshot is not skipped for zero
                    // size.
                    Host.run(100);
                    opened("dialog", dialog.getClass().getName(), dialog.getWindow().getDecorView());
                }
            }
            // askedLogin makes the login request go out once per run, in the first round in which
            // a player end is attached.
            if (cloudEnd && !askedLogin && MessageSDK.getInstance("cloud", "key").isRunningCloud()) {
                // As the real game does once the stream starts.
                askedLogin = true;
                print("the game in the cloud asks for a login");
                MessageSDK.getInstance("cloud", "key").sendMessage("{\"event\":\"login\"}", (sent, why) -> print("  sent " + sent));
            }
        }
        return true;
    }

    private View frontWindow() {
        // Walks back from the newest dialog. With a focusable dialog under the float menu bar, the
        // dialog gets the keys; with no dialog showing, the activity's window does.
        for (int i = seenDialogs.size() - 1; i >= 0; i--) {
            // A window that takes no focus (the float menu bar) gets no keys.
            if (seenDialogs.get(i).isShowing()
                    && (seenDialogs.get(i).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return seenDialogs.get(i).getWindow().getDecorView();
            }
        }
        return front.getWindow().getDecorView();
    }

    private void opened(String kind, String name, View view) throws Exception {
        print("opened " + kind + " " + name);
        // Uses the simple class name: a.b.MainActivity gives MainActivity, and a name without a
        // dot stays whole.
        screenshot(name.substring(name.lastIndexOf('.') + 1), view);
    }

    private void screenshot(String name, View view) throws Exception {
        // Bitmap.createBitmap throws on a zero size, so a view that is not laid out yet gets no
        // file.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The counter is bumped first, so the third shot of MainActivity is 03-MainActivity.png;
        // past 99 the number has three digits.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print("  screen " + file);
    }

    private static void print(String line) {
        System.out.println("[start] " + line);
    }
}
