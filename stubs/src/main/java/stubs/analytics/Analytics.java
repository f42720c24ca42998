/*
 * Stand-in for the analytics service behind the SDK's UMEvent and the plugin's module.ad.UMEvent:
 * it logs each event.
 */
package stubs.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public static void onEvent(Context context, String eventId, String value) {
        Log.i("Analytics", value == null ? eventId : eventId + ":" + value);
    }
}
