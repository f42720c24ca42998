package com.alibaba.zennorio.plugin.httpclient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResponseCallback<T> {
    /**
     * Reads UTF-8 lines and adds "\n" after each, so output always ends with a newline; any
     * exception gives null. The stream is closed either way.
     */
    private static String readStream(InputStream is) {
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            return sb.toString();
        } catch (Exception e) {
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * Message source order: body, then error body, then exception message; "" if none, null if
     * reading fails.
     */
    void handleResponse(HttpResponse response) {
        String msg = "";
        if (response.stream != null) {
            msg = readStream(response.stream);
        } else if (response.errorStream != null) {
            msg = readStream(response.errorStream);
        } else if (response.exception != null) {
            msg = response.exception.getMessage();
        }
        onFailure(response.code, msg);
    }

    /**
     * A body that could not be read parses to null and is a failure, with a null message as in
     * handleResponse.
     */
    void handleSuccess(HttpResponse response) {
        T result = parseResponse(response);
        if (result != null) {
            onSuccess(result);
        } else {
            onFailure(response.code, null);
        }
    }

    abstract public void onFailure(int code, String msg);

    abstract public void onSuccess(T result);


    public abstract T parseResponse(HttpResponse response);


    public static abstract class StringCallback2 extends ResponseCallback<String> {
        @Override
        public String parseResponse(HttpResponse response) {
            try {
                return readStream(response.stream);
            } catch (Exception e) {
                throw new RuntimeException("failure");
            }
        }
    }


    /**
     * Hands back the unread response; the subclass then owns the stream and must close it.
     */
    public static abstract class RawResponseCallback extends ResponseCallback<HttpResponse> {
        @Override
        public HttpResponse parseResponse(HttpResponse response) {
            return response;
        }
    }
}
