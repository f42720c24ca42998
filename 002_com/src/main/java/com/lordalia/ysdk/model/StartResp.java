/*
 * Envelope of the start answer; getData() is null when the JSON has no data field.
 */
package com.lordalia.ysdk.model;

public class StartResp {
    private Start data;

    public Start getData() {
        return data;
    }
}
