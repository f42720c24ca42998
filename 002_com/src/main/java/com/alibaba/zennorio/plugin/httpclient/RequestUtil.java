/*
 * Static entry points that build a RequestTask and start it at once. The short get passes no IP,
 * parameters or headers, and post sends the map as a form body with no extra headers.
 */
package com.alibaba.zennorio.plugin.httpclient;

import java.util.Map;

public class RequestUtil {

    public static void get(String url, ResponseCallback callback) {
        new RequestTask("GET", url, null, null, null, callback).execute();
    }


    public static void get(String url, String ip, Map<String, String> paramsMap, Map<String, String> headerMap, ResponseCallback callback) {
        new RequestTask("GET", url, ip, paramsMap, headerMap, callback).execute();
    }

    public static void post(String url, String ip, Map<String, String> paramsMap, ResponseCallback callback) {
        new RequestTask("POST", url, ip, paramsMap, null, callback).execute();
    }
}
