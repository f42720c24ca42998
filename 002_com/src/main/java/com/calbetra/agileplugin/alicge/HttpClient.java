/*
 * Abstraction over one HTTP call: request sends to url, with optional body parameters, and answers
 * through ResponseCallback with either a response or an exception.
 */
package com.calbetra.agileplugin.alicge;

import java.util.Map;

public interface HttpClient {
    void request(String url, Map<String, String> bodyTexts, ResponseCallback callback);

    interface ResponseCallback {
        void onResponse(HttpResponse response);

        void onError(Exception e);
    }
}
