package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.plugin.httpclient.HttpCallback;
import com.alibaba.cloudgame.plugin.httpclient.HttpResponse;
import com.alibaba.cloudgame.plugin.network.ErrorResponseException;
import com.calbetra.agileplugin.alicge.HttpClient;
import com.calbetra.agileplugin.network.HttpResult;

/**
 * Adapts a stream HTTP callback to the plugin framework's HttpClient.Callback. A response becomes
 * an HttpResult built from the body stream and content length. A failure becomes an
 * ErrorResponseException carrying the code and message.
 */
class ResponseForwarder extends HttpCallback.StreamCallback {
    final HttpClient.Callback callback;

    ResponseForwarder(CGPluginManager pluginManager, HttpClient.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        HttpResponse response = (HttpResponse) o;
        // contentLength is narrowed by a cast to int, so a length outside the int range does not
        // keep its value.
        callback.onResponse(new HttpResult(
            response.stream, (int) response.contentLength));
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        callback.onError(new ErrorResponseException(code, errorMessage));
    }
}
