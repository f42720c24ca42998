/*
 * Turns a method name, URL, optional IP, parameters and headers into a Runnable that performs the
 * request through HttpClient and routes the result to the callback. GET parameters go into the
 * query string; POST parameters become a form-encoded body. Only a 200 code reaches handleSuccess;
 * every other code, including 0 after an exception, goes to handleResponse.
 */
package com.alibaba.zennorio.plugin.httpclient;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.zennorio.service.utils.DetectExecutor;

import java.net.HttpURLConnection;
import java.util.Map;

class RequestTask {
    private Runnable runnable;

    /**
     * Only "GET" and "POST" build a runnable; any other method leaves it null, so execute does
     * nothing and the callback is never called.
     */
    RequestTask(String method, final String url, final String ip, final Map<String, String> paramsMap, final Map<String, String> headerMap, final ResponseCallback callBack) {
        switch (method) {
            case "GET":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        HttpClient client = new HttpClient();
                        HttpResponse response = client.get(appendQuery(url, paramsMap), ip, headerMap);
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            callBack.handleSuccess(response);
                        } else {
                            callBack.handleResponse(response);
                        }
                    }
                };
                break;
            case "POST":
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        HttpClient client = new HttpClient();
                        // With a map, buildBody yields "a=1&b=2" and contentType returns null, so
                        // no Content-Type header is set; with a null map, neither a body nor a
                        // type is sent.
                        HttpResponse response = client.post(url, ip, buildBody(paramsMap, null), contentType(paramsMap, null), headerMap);
                        if (response.code == HttpURLConnection.HTTP_OK) {
                            callBack.handleSuccess(response);
                        } else {
                            callBack.handleResponse(response);
                        }
                    }
                };
                break;
            default:
                break;
        }
    }

    void execute() {
        if (runnable != null) {
            // The request runs on whatever thread DetectExecutor.asynExecute uses, and the
            // callback is invoked on that same thread.
            DetectExecutor.asynExecute(runnable);
        }
    }

    /**
     * 拼接GET 参数
     *
     * @param url    请求地址
     * @param params 请求参数
     * @return 拼接后的Url地址
     */
    private String appendQuery(final String url, Map<String, String> params) {
        String request = url;
        // A null map leaves the URL untouched.
        if (params != null) {
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(url);
            urlBuilder.append("?");
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry == null) {
                    continue;
                }
                urlBuilder.append(Uri.encode(entry.getKey()));
                urlBuilder.append("=");
                urlBuilder.append(Uri.encode(entry.getValue()));
                urlBuilder.append("&");
            }
            // Drops the trailing "&", or the lone "?" for an empty map; {a=1, b=2} gives
            // "url?a=1&b=2". Keys and values are percent-encoded, so {q=a b} gives "url?q=a%20b".
            request = urlBuilder.substring(0, urlBuilder.length() - 1);
        }
        return request;
    }

    /**
     * 拼接请求参数
     *
     * @param paramsMap map参数
     * @param paramStr  字符串参数
     */
    final String buildBody(Map<String, String> paramsMap, String paramStr) {
        // The map wins over paramStr. Pairs are joined with "&" and percent-encoded by Uri.encode;
        // an empty map gives "", which post treats as no body.
        if (paramsMap != null) {
            StringBuilder sb = new StringBuilder();
            // 拼接post请求内容
            boolean isFirst = true;
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append("&");
                }
                sb.append(Uri.encode(entry.getKey()));
                sb.append("=");
                sb.append(Uri.encode(entry.getValue()));
            }
            return sb.toString();
        } else if (!TextUtils.isEmpty(paramStr)) {
            return paramStr;
        } else {
            return null;
        }
    }

    /**
     * 请求内容类型
     */
    private String contentType(Map<String, String> paramsMap, String paramsStr) {
        // The JSON type is chosen only for a string body with no map; a map gets null.
        if (paramsMap != null) {
            return null;
        } else if (!TextUtils.isEmpty(paramsStr)) {
            return "application/json;charset=utf-8";
        } else {
            return null;
        }
    }
}
