/*
 * Forwards an event id, with or without a string value, to the analytics service.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.content.Context;

import stubs.analytics.Analytics;

/**
 * Reports an event to the analytics service.
 */
public class UMEvent {

    public static void onEvent(Context context, String eventId) {
        // The one-argument form reports a null value.
        Analytics.onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, String value) {
        Analytics.onEvent(context, eventId, value);
    }
}
