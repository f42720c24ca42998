/*
 * Helpers that let a Robolectric test act as the device and host around the app. set writes into
 * the package's manifest meta-data, so a setting must be set before the code that reads it runs.
 * startServer relies on set, run and until advance the main looper, and follow builds the next
 * started activity.
 */
package testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the tests and the start command: the app's settings, the stand-in
 * server, the main looper and the activities that the app starts.
 */
public final class Host {
    private Host() {
    }

    /** Sets one of the app's settings (manifest meta-data). */
    public static void set(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        metaData.putString(key, value);
    }

    /** Starts the stand-in server and points the app's server settings at it. */
    public static GameServer startServer() throws Exception {
        // Both the main and the backup server settings get this server's URL, so a switch to the
        // backup still lands here.
        GameServer server = GameServer.start();
        set("YTS_SERVER", server.getBaseUrl());
        set("YTS_SERVER_BACKUP", server.getBaseUrl());
        return server;
    }

    /** Runs the main looper through {@code millis} of app time (rounded up to 50 ms steps), letting other threads work too. */
    public static void run(long millis) {
        // t runs 0, 50, … up to millis inclusive, so run(100) idles three 50 ms steps (150 ms) and
        // run(0) still idles one.
        for (long t = 0; t <= millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The short real sleep gives background threads a chance to work, since looper
                // time does not advance them.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper until {@code done} holds; fails after 10 s of real time. */
    public static void until(String what, java.util.function.BooleanSupplier done) {
        // Wall-clock deadline: a condition that never holds fails after about 10 s, whatever the
        // app time.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what);
            }
            run(50);
        }
    }

    /** Creates and resumes the next activity that the app started, as Android would; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity follow() throws ClassNotFoundException {
        // getNextStartedActivity takes the intent off the queue, so each start is followed at most
        // once; an intent without a component gives null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible, with the original
        // intent and its extras.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
