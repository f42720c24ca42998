/*
 * Stand-in for the analytics service behind module.ad.UMEvent: events are logged.
 */
package stubs.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    public static void onEvent(Context context, String eventId, String value) {
        Log.i("Analytics", eventId + (value == null ? "" : " = " + value));
    }
}
