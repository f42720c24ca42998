/*
 * Performs requests with HttpURLConnection. A null or empty parameter map sends a GET; otherwise
 * the encoded parameters are posted as a UTF-8 body. A 200 response is handed to the callback with
 * its stream still open; any other status or exception becomes onError. HTTPS connections use the
 * TlsConfig socket factory and a host verifier bound to the original url's host. The loop allows
 * two attempts and calls UpdateManager.prepareRetry after a first failure. A second attempt needs
 * a non-empty expectHost, which replaces an untrusted host while the original host is sent in the
 * Host header.
 */
package com.calbetra.agileplugin.alicge;

import android.text.TextUtils;

import com.calbetra.agileplugin.alicgg.TlsConfig;
import com.calbetra.agileplugin.alicgg.UpdateManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

final class UrlConnectionHttpClient implements HttpClient {

    @Override
    public void request(String url, Map<String, String> paramsMap, ResponseCallback callback) {
        URI uri = URI.create(url);
        // Built once from the original host, so a uri rewritten on the second attempt is still
        // verified against the original host name.
        HttpUtils.TrustedHostVerifier defaultHostVerifier =
                new HttpUtils.TrustedHostVerifier(uri.getHost());
        // A second attempt is only made when an alternative host is available
        for (int retryTime = 0; retryTime < 2; retryTime++) {
            try {
                String host = null;
                String expectHost = null;
                if (retryTime > 0 && !TextUtils.isEmpty(expectHost)) {
                    host = uri.getHost();
                    if (!HttpUtils.isTrustedHost(host)) {
                        uri = HttpUtils.rewriteUri(uri, expectHost);
                    } else {
                        host = null;
                    }
                }
                URL realUrl = uri.toURL();
                URLConnection urlConnection = realUrl.openConnection();
                HttpURLConnection httpURLConnection;
                // The scheme is tested on the original url string, not on the possibly rewritten
                // uri.
                if (url.startsWith("https://")) {
                    HttpsURLConnection sUrlConnection = (HttpsURLConnection) urlConnection;
                    sUrlConnection.setSSLSocketFactory(TlsConfig.getInstance().getSSLSocketFactory());
                    sUrlConnection.setHostnameVerifier(defaultHostVerifier);
                    httpURLConnection = sUrlConnection;
                } else {
                    httpURLConnection = (HttpURLConnection) urlConnection;
                }
                // Connecting may take up to 15 s and each read up to 10 s; a timeout throws and
                // lands in the catch block.
                httpURLConnection.setConnectTimeout(15000);
                httpURLConnection.setReadTimeout(10000);
                if (!TextUtils.isEmpty(host)) {
                    httpURLConnection.setRequestProperty("Host", host);
                }
                // A null or empty map leaves the default GET method.
                if (paramsMap != null && !paramsMap.isEmpty()) {
                    httpURLConnection.setRequestMethod("POST");
                    String params = HttpUtils.encodeParams(paramsMap);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(params.getBytes("utf-8"));
                    outputStream.flush();
                }
                int status = httpURLConnection.getResponseCode();
                // Only 200 counts as success. The stream is handed over open and the connection is
                // not disconnected, so closing it falls to the callback, for example through
                // HttpResponse.release.
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = urlConnection.getInputStream();
                    callback.onResponse(new HttpResponse(inputStream,
                            urlConnection.getContentLength()));
                    return;
                }
                // Any other status disconnects first; on the first attempt the retry hook runs,
                // and the loop continues only if an alternative host is known.
                httpURLConnection.disconnect();
                if (retryTime == 0) {
                    UpdateManager.prepareRetry();
                    if (!TextUtils.isEmpty(expectHost)) {
                        continue;
                    }
                }
                callback.onError(new Exception("access url: " + url + " fail, response code " + status));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // Exceptions follow the same rule: the retry hook runs on the first attempt, and
                // the error is then reported once.
                if (retryTime == 0) {
                    UpdateManager.prepareRetry();
                    if (!TextUtils.isEmpty(null)) {
                        continue;
                    }
                }
                callback.onError(e);
                return;
            }
        }
    }
}
