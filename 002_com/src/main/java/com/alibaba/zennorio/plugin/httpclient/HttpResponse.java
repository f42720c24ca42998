/*
 * Plain holder for one request's status code, length, body or error stream, and exception.
 */
package com.alibaba.zennorio.plugin.httpclient;

import java.io.InputStream;

public class HttpResponse {
    public int code;

    public long contentLength;

    public InputStream stream;

    public InputStream errorStream;

    public Exception exception;
}
