/*
 * Fetches the game's notices, drops those hidden for today, and queues the rest in a deque that
 * the notice window reads. Hidden ids and the day they were saved live in preferences. start fills
 * the queue and shows the first window; nextNotice is called again to show the following one.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The game's notices after a login, shown one by one in GameNoticeWindow; a notice the user asked
 * not to see again today ("no_show_today_ids", kept with its day) is left out until tomorrow.
 */
public class NoticeManager {
    private static final String TAG = "NoticeManager";
    private static final String NO_SHOW_IDS = "no_show_today_ids";
    private static final String NO_SHOW_DAY = "no_show_today_day";
    private static final NoticeManager instance = new NoticeManager();

    /**
     * A blocking deque, so the network callback and the UI can both touch the queue.
     */
    private final Deque<GameNotice> gameNotices = new LinkedBlockingDeque<>();

    public static NoticeManager getInstance() {
        return instance;
    }

    /**
     * Fetches the notices and shows the first.
     */
    public void start() {
        Api.getGameNotices(new JsonCallback<List<GameNotice>>() {
            @Override
            public void onResponse(List<GameNotice> result) {
                // Cleared first, so a repeated start never keeps notices from the previous fetch.
                gameNotices.clear();
                // Saved ids count only on the day they were saved. On a later day the list is
                // empty and every notice shows again.
                List<String> hidden = isToday() ? Arrays.asList(preference().getString(NO_SHOW_IDS, "").split(","))
                        : Arrays.<String>asList();
                // A null result is treated as an empty list, which leaves the queue empty.
                for (GameNotice notice : result == null ? Arrays.<GameNotice>asList() : result) {
                    if (!hidden.contains(notice.getId())) {
                        gameNotices.add(notice);
                    }
                }
                LOG.i(TAG, "notices " + gameNotices.size() + " of " + (result == null ? 0 : result.size()));
                // Shows the first window only if something remains after filtering.
                nextNotice();
            }

            @Override
            public void onError(Exception e) {
                // On failure the queue keeps whatever it held and no window opens.
                LOG.e(TAG, "notices: " + e);
            }
        });
    }

    public Deque<GameNotice> getGameNotices() {
        return gameNotices;
    }

    /**
     * Whether the ids not to show were saved today.
     */
    public boolean isToday() {
        // The saved day must equal the device's local date in the same yyyy-MM-dd form.
        return today().equals(preference().getString(NO_SHOW_DAY, ""));
    }

    /**
     * Adds the notice to those not shown again today.
     */
    public void saveNoticeIds(String id) {
        String ids = preference().getString(NO_SHOW_IDS, "");
        // Ids are stored as one comma-joined string. Example: saved "7" plus id "9" becomes "7,9".
        preference().saveString(NO_SHOW_IDS, ids.isEmpty() ? id : ids + "," + id);
        // The day is rewritten on every save; isToday compares against it.
        preference().saveString(NO_SHOW_DAY, today());
    }

    /**
     * Shows the window for the next notice; none when no notice is left.
     */
    public void nextNotice() {
        // The window needs a live activity; when the activity is missing or finishing, the queue
        // waits untouched.
        if (!gameNotices.isEmpty() && Launcher.activity != null && !Launcher.activity.isFinishing()) {
            new GameNoticeWindow(Launcher.activity).show();
        }
    }

    private static String today() {
        // Locale.US keeps the digits ASCII whatever the device language. The default time zone
        // makes "today" the device's local day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static PreferenceUitl preference() {
        Context context = BaseApplication.getApplicationByReflection();
        // The context is fetched again on every call, through reflection.
        return PreferenceUitl.getInstance(context);
    }
}
