/*
 * Runs one blocking GET or POST over HttpURLConnection and packs the outcome into an HttpResponse
 * instead of throwing. Both methods can dial a given IP in place of the URL's host, while keeping
 * that host for the certificate check and the Host header. On success the caller owns the returned
 * stream; a failure disconnects and returns only the exception.
 */
package com.alibaba.zennorio.plugin.httpclient;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    private final static Pattern DOUBLE_COLON_PATTERN = Pattern.compile("::");

    /**
     * Tells whether a host is a numeric IPv4 or IPv6 address, in which case no Host header is
     * added.
     */
    private static boolean isIpLiteral(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        if (Pattern.matches("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){4}", address + ".")) {
            return true;
        }
        if ("::".equals(address)) {
            return true;
        }
        // Full IPv6 form: eight groups of one to four hex digits, checked the same way by
        // appending a colon.
        if (Pattern.matches("(([\\da-fA-F]{1,4}):){8}", address + ":")) {
            return true;
        }
        // Compressed form: "fe80::1" splits into "fe80" and "1", is rebuilt as "fe80:1:", and
        // matches one to seven groups. "::1" has an empty first part and becomes "1:".
        String[] splits = address.split(HttpClient.DOUBLE_COLON_PATTERN.toString());
        if (splits.length == 2) {
            StringBuilder first = new StringBuilder();
            if (null != splits[0] && splits[0].length() > 0) {
                first.append(splits[0]).append(":");
            }
            return Pattern.matches("(([\\da-fA-F]{1,4}):){1,7}", first.append(splits[1]) + ":");
        } else {
            return false;
        }
    }

    public HttpResponse get(String address, String ip, Map<String, String> header) {
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(address);
            String host = targetUrl.getHost();
            if (TextUtils.isEmpty(ip)) {
                connection = (HttpURLConnection) targetUrl.openConnection();
            } else {
                connection = (HttpURLConnection) new URL(address.replaceFirst(host, ip)).openConnection();
            }

            if ("https".equals(targetUrl.getProtocol())) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                // The verifier gets the host from the original URL, so a connection dialed by IP
                // still checks the certificate against that name.
                https.setHostnameVerifier(new BlockedHostVerifier(host));
            }

            if (!TextUtils.isEmpty(host) && !isIpLiteral(host)) {
                // Keeps the server seeing the original name when the URL was rewritten to an IP.
                connection.addRequestProperty("Host", host);
            }

            // 设置超时
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);

            connection.setRequestMethod("GET");
            connection.setDoInput(true);

            if (header != null) {
                // Runs after the Host header is added, so a caller-supplied Host replaces it.
                setHeaders(connection, header);
            }

            connection.connect();
            // Any exception, including a malformed URL or a failed connect, goes to handleError.
            return readResponse(connection);
        } catch (Exception e) {
            return handleError(connection, e);
        }
    }

    public HttpResponse post(String address, String ip, String param, String contentType, Map<String, String> headers) {
        HttpURLConnection connection = null;
        try {
            URL targetUrl = new URL(address);
            String host = targetUrl.getHost();
            if (TextUtils.isEmpty(ip)) {
                connection = (HttpURLConnection) targetUrl.openConnection();
            } else {
                connection = (HttpURLConnection) new URL(address.replaceFirst(host, ip)).openConnection();
            }


            if ("https".equals(targetUrl.getProtocol())) {
                HttpsURLConnection https = (HttpsURLConnection) connection;
                https.setHostnameVerifier(new BlockedHostVerifier(host));
            }

            if (!TextUtils.isEmpty(host) && !isIpLiteral(host)) {
                connection.addRequestProperty("Host", host);
            }

            // 设置超时
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);

            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            if (!TextUtils.isEmpty(contentType)) {
                //设置请求的头
                connection.setRequestProperty("Content-Type", contentType);
            }


            if (headers != null) {
                setHeaders(connection, headers);
            }

            connection.connect();

            // The body is written after connect; an empty or null param sends no body.
            if (!TextUtils.isEmpty(param)) {

                // 写入请求的字符串
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
                out.write(param);
                out.close();
            }
            return readResponse(connection);

        } catch (Exception e) {
            return handleError(connection, e);
        }

    }

    /**
     * Null entries are skipped; each key is set with setRequestProperty, which replaces any value
     * set before.
     */
    private void setHeaders(HttpURLConnection connection, Map<String, String> header) {
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry == null) {
                    continue;
                }
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    private HttpResponse readResponse(HttpURLConnection connection) throws IOException {
        HttpResponse httpResponse = new HttpResponse();

        httpResponse.code = connection.getResponseCode();

        // Only 200 yields the body stream and length; any other code, such as 404, leaves stream
        // null and fills errorStream instead.
        if (httpResponse.code == HttpURLConnection.HTTP_OK) {
            httpResponse.contentLength = connection.getContentLength();
            httpResponse.stream = connection.getInputStream();
        } else {
            httpResponse.errorStream = connection.getErrorStream();
        }

        return httpResponse;
    }

    private HttpResponse handleError(HttpURLConnection connection, Exception e) {
        if (connection != null) {
            connection.disconnect();
        }
        e.printStackTrace();

        // The code stays 0, which callers treat as a non-200 failure.
        HttpResponse httpResponse = new HttpResponse();
        httpResponse.exception = e;
        return httpResponse;
    }


}
