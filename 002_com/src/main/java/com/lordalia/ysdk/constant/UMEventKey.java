/*
 * Passes an analytics event id on to the host's SDKInterface.onEvent.
 */
package com.lordalia.ysdk.constant;

import com.lordalia.ysdk.core.SDKInterface;

/**
 * Reports an analytics event through the host's callbacks.
 */
public class UMEventKey {

    /**
     * Passes eventId on unchanged; a null sdkInterface throws NullPointerException.
     */
    public static void onEvent(SDKInterface sdkInterface, String eventId) {
        sdkInterface.onEvent(eventId);
    }
}
