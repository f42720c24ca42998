/*
 * Builds request URLs, optionally signs them and hands them to the client returned by d0.a().
 * Every public entry point fills a RequestOptions whose url field carries a query string rather
 * than a URL. buildUrl then either appends that query plainly or, when signed is true, passes it
 * to appendSignedParams, which adds fixed, common and center parameters plus a trailing s
 * signature from signUrl. Credentials and the data and sub centers are static state, set through
 * the setters and copied into each RequestOptions when it is constructed, so they must be set
 * before options are created.
 */
package elvetia.gamebox;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.yd.elvetia.gameboxlib.impl.net.ServerUrl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;

public class HttpUtils {
    /**
     * Process-wide values read by sign() and by the RequestOptions initializers; they stay null
     * until their setters run.
     */
    private static String appKey;
    private static String appSecret;
    private static String dataCenter;
    private static String subCenter;
    private static final boolean DEBUG = e0.a;

    /**
     * Per-request settings. The field initializers run at construction, so a later
     * setAppCredentials, setDataCenter or setSubCenter does not change options that already exist.
     */
    public static class RequestOptions {
        /**
         * Holds the query string that buildUrl appends to the target URL, not the URL itself;
         * sendWithBody replaces whatever is here.
         */
        public String url;
        public int connectTimeout = 20000;
        public int readTimeout;
        public int retryCount;
        public HashMap<String, String> headers;
        public HashMap<String, List<String>> multiHeaders;
        public List<String> backupHosts;
        public String charset = "UTF-8";
        public boolean useCache = false;
        public boolean useGzip = false;
        public SSLContext sslContext;
        /**
         * When true, buildUrl routes through appendSignedParams; newDefaultOptions sets it to
         * false so that only the query is appended.
         */
        public boolean signed = true;
        public String appKey = HttpUtils.appKey;
        public String appSecret = HttpUtils.appSecret;
        public String dataCenter = HttpUtils.dataCenter;
        public String subCenter = HttpUtils.subCenter;
    }

    /**
     * Replaces the query in options with time and sign, builds the final URL according to
     * options.signed, and sends content through the d0 client, returning its result. For example,
     * at time 1234 the query becomes time=1234&sign= followed by c0.a of "1234" plus appSecret.
     */
    public static String sendWithBody(Context context, String url, byte[] content,
                                      RequestOptions options) {
        d0 client = d0.a();

        String time = "" + System.currentTimeMillis();
        String sign = sign(time);
        options.url = "time=" + time + "&sign=" + sign;

        url = buildUrl(context, url, options);

        if (DEBUG) {
            i0.d("HttpUtils", "request: " + url + ", content size: "
                    + content.length + ", content: " + content);
        }

        return client.a(context, url, content, options);
    }

    /**
     * Encodes content as UTF-8 and sends it with fresh options, which are signed, so the URL also
     * receives the appendSignedParams parameters. Any exception, checked or not, propagates
     * unwrapped through rethrowUnchecked.
     */
    public static String postString(Context context, String url, String content) {
        try {
            RequestOptions options = new RequestOptions();
            return sendWithBody(context, url, content.getBytes("UTF-8"), options);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Carries the status only in its message, e.g. status 404 gives "Http status exception-404".
     */
    public static class HttpStatusException extends IOException {
        public HttpStatusException(int status) {
            super("Http status exception-" + status);
        }
    }

    /**
     * Returns c0.a of sign followed by ak, with true as the second argument, whereas signUrl
     * passes false.
     */
    public static String md5Sign(String sign, String ak) {
        return c0.a(sign + ak, true);
    }

    public static void setAppCredentials(String ak, String sk) {
        appKey = ak;
        appSecret = sk;
    }

    /**
     * URL-encodes both parts as UTF-8, e.g. ("dc", "a b") gives dc=a+b. It returns an empty string
     * if UTF-8 is unsupported, and callers read that as a signal to append nothing.
     */
    public static String encodeParam(String key, String value) {
        try {
            return URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Unsigned options carrying the ServerUrl app key as a header instead. Both timeouts are
     * 240000, against the 20000 default for connect.
     */
    public static RequestOptions newDefaultOptions() {
        RequestOptions options = new RequestOptions();
        options.signed = false;
        options.headers = new HashMap<String, String>();
        options.headers.put("appKey", ServerUrl.HTTP_API_APPKEY);
        options.connectTimeout = 240000;
        options.readTimeout = 240000;
        return options;
    }

    public static void setSubCenter(String subCenter) {
        HttpUtils.subCenter = subCenter;
    }

    public static void setDataCenter(String dataCenter) {
        HttpUtils.dataCenter = dataCenter;
    }

    /**
     * Concatenates only the values, in ascending key order, and skips empty ones; an empty map
     * yields "". For example, {time="5", a="x", b=""} sorts to a, b, time and gives "x5".
     */
    private static String buildSignString(Map<String, Object> params) {
        List<String> keys = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            keys.add(entry.getKey());
        }
        if (keys.size() == 0) {
            return "";
        }
        Collections.sort(keys);
        StringBuffer signStr = new StringBuffer("");
        for (String key : keys) {
            String value = params.get(key).toString();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            signStr.append(value);
        }
        return signStr.toString();
    }

    /**
     * Picks the separator from the URL: "h/p" with "a=1" gives "h/p?a=1", "h/p?" gives "h/p?a=1",
     * and "h/p?x=2" gives "h/p?x=2&a=1". A null or empty query returns url unchanged.
     */
    private static String appendQuery(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append('?');
        } else {
            if (!url.endsWith("?")) {
                sb.append("&");
            }
        }
        sb.append(query);
        return sb.toString();
    }

    private static String buildUrl(Context context, String url, RequestOptions options) {
        if (options.signed) {
            return appendSignedParams(context, url, options.url,
                    options.appKey, options.appSecret,
                    options.dataCenter, options.subCenter);
        } else {
            return appendQuery(url, options.url);
        }
    }

    /**
     * Appends auth_ver=2, appkey, a millisecond nonce, the m.b common parameters, dc, an optional
     * sc and the caller's query. It then signs the whole URL built so far with signUrl and appends
     * the result last as s, so the signature covers every parameter except itself; anything
     * appended after s would fall outside it.
     */
    public static String appendSignedParams(Context context, String url, String query, String ak, String sk, String dc, String sc) {
        long nonce = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (!url.contains("?")) {
            sb.append('?');
        } else {
            if (!url.endsWith("?")) {
                sb.append("&");
            }
        }

        sb.append("auth_ver=2");
        sb.append("&appkey=");
        // A null ak falls back to the ServerUrl key; a null sk falls back to the ServerUrl secret
        // further down.
        sb.append(ak != null ? ak : ServerUrl.HTTP_API_APPKEY);
        sb.append("&nonce=");
        sb.append(nonce);
        String commonParams = m.b(context);
        if (!TextUtils.isEmpty(commonParams)) {
            sb.append("&").append(commonParams);
        }

        // dc is always sent, as "unknown" when null, whereas sc is sent only when it is non-empty.
        dc = dc != null ? dc : "unknown";
        String dcParam = encodeParam("dc", dc);
        // An empty result from encodeParam means encoding failed, so the parameter is skipped.
        if (!TextUtils.isEmpty(dcParam)) {
            sb.append("&").append(dcParam);
        }

        if (!TextUtils.isEmpty(sc)) {
            String scParam = encodeParam("sc", sc);
            if (!TextUtils.isEmpty(scParam)) {
                sb.append("&").append(scParam);
            }
        }

        if(!TextUtils.isEmpty(query)) {
            sb.append("&");
            sb.append(query);
        }

        sk = sk != null ? sk : ServerUrl.HTTP_API_APPSECRET;
        String s = signUrl(sb.toString(), sk);
        sb.append("&s=").append(s);

        if (DEBUG) {
            i0.d("HttpUtils", "appendDxUrlParams = " + sb.toString());
        }

        return sb.toString();
    }

    /**
     * Parses the URL into name/value pairs with q0.a and returns c0.a of the resulting string with
     * false. A URISyntaxException becomes an IOException, and every failure leaves through
     * rethrowUnchecked.
     */
    private static String signUrl(String url, String sk) {
        try {
            List<Pair<String, String>> params;
            try {
                URI uri = new URI(url);
                params = q0.a(uri, "UTF-8");
            } catch (URISyntaxException e) {
                if (DEBUG) {
                    i0.b("HttpUtils", "failed to parse url: " + url, e);
                }
                throw new IOException("failed to parse url: " + url);
            }

            // Query parameters sorted by name, empty values replaced by "-"
            Map<String, String> map = new TreeMap<String, String>();
            // When a name repeats, the last value wins, because put replaces the earlier entry.
            for (Pair<String, String> param : params) {
                map.put(param.first, param.second);
            }

            // Name and value are concatenated with no separator, then the secret is appended. For
            // example, a="" and b=2 give "a-b2" followed by sk.
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey());
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    value = "-";
                }
                sb.append(value);
            }
            sb.append(sk);

            return c0.a(sb.toString(), false);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Always uses the static appSecret, so RequestOptions.appSecret has no effect on this value.
     */
    public static String sign(String sign) {
        return md5Sign(sign, appSecret);
    }

    /**
     * Sends content with unsigned default options plus a random UUID requestId header and the
     * given Content-Type. sendWithBody still adds time and sign to the query.
     */
    public static String postWithContentType(Context context, String url, String content, String contentType) {
        try {
            RequestOptions options = newDefaultOptions();
            if (options.headers == null) {
                options.headers = new HashMap<String, String>();
            }
            String uuid = UUID.randomUUID().toString();
            if (DEBUG) {
                i0.d("HttpUtils", "commonPostWithCustomContentType  request id:" + uuid);
            }
            options.headers.put("requestId", uuid);
            options.headers.put("Content-Type", contentType);
            return sendWithBody(context, url, content.getBytes("UTF-8"), options);
        } catch (Throwable e) {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Builds the URL from options and issues a body-less request through the d0 client, returning
     * its result.
     */
    public static String request(Context context, String url, RequestOptions options) {
        d0 client = d0.a();

        url = buildUrl(context, url, options);

        if (DEBUG) {
            i0.d("HttpUtils", "request: " + url);
        }
        return client.a(context, url, options);
    }

    /**
     * Uses signed default options, so query is placed before s and is covered by the signature.
     */
    public static String get(Context context, String url, String query) {
        RequestOptions options = new RequestOptions();
        options.url = query;
        return request(context, url, options);
    }

    /**
     * Unsigned request whose query gains time and a sign over map's values. The same time string
     * goes into both the sign input and the URL. map is modified in place by gaining a time entry,
     * and a null map sends query alone.
     */
    public static String getWithParams(Context context, String url, String query, Map<String, Object> map) {
        RequestOptions options = HttpUtils.newDefaultOptions();
        options.url = query;

        if (map != null) {
            String time = "" + System.currentTimeMillis();
            map.put("time", time);
            String sign = HttpUtils.sign(buildSignString(map));
            options.url = options.url + "&time=" + time + "&sign=" + sign;
        }

        return HttpUtils.request(context, url, options);
    }

    /**
     * The cast to T is erased at runtime, so checked exceptions escape without being declared or
     * wrapped. It never returns; the RuntimeException return type lets callers write throw
     * rethrowUnchecked(e) so the compiler treats the branch as ended.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
