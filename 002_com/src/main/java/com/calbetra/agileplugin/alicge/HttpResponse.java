/*
 * Holds a body stream and its declared length, handed from the HTTP client to the response
 * callbacks.
 */
package com.calbetra.agileplugin.alicge;

import java.io.IOException;
import java.io.InputStream;

public class HttpResponse {

    private final int length;
    private final InputStream stream;

    public HttpResponse(InputStream is, int length) {
        this.stream = is;
        this.length = length;
    }

    public InputStream getInputStream() {
        return this.stream;
    }

    /**
     * This comes from URLConnection.getContentLength, so it is -1 when the server gives no length.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Tolerates a null stream, and a close failure is only printed, so error paths can call this
     * without their own try block.
     */
    public void release() {
        if (this.stream != null) {
            try {
                this.stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
