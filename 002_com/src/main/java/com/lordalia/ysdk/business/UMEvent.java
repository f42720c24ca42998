/*
 * Sends an event id to Analytics.onEvent with null extra attributes.
 */
package com.lordalia.ysdk.business;

import android.content.Context;

import stubs.analytics.Analytics;

/**
 * The SDK's analytics events.
 */
public class UMEvent {

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId, null);
    }
}
