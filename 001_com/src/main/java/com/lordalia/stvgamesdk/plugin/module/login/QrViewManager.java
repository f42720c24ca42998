/*
 * Builds the address a QR code points to by adding the game id, channel and current user to a
 * page's query string.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The addresses that QR codes show: the page, told which game, channel and user scanned it.
 */
public class QrViewManager {
    private static final QrViewManager instance = new QrViewManager();

    public static QrViewManager getInstance() {
        return instance;
    }

    public String getShowQr(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", String.valueOf(Launcher.mAppId));
        // Missing values become empty strings, so the encoder below never receives null.
        params.put("cn", Launcher.mChannel == null ? "" : Launcher.mChannel);
        LoginResult account = YTSRuntime.getInstance().getCurrentLoginAccount();
        // With no account logged in, u is sent as an empty value.
        params.put("u", account == null || account.getXyAccount() == null ? "" : account.getXyAccount());
        return getUrl(url, params);
    }

    /**
     * The address with the parameters added to its query.
     */
    public String getUrl(String url, Map<String, String> params) {
        // A null or empty address is returned unchanged, without parameters.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator is chosen anew for each parameter. Example: "scan" with a=5, cn="",
            // u="" gives "scan?a=5&cn=&u=". An address that already has a query gets & throughout.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(param.getKey()).append('=');
            try {
                // Only values are encoded, keys go in raw. An encoded value cannot contain '?', so
                // it never misleads the separator check.
                sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this raw fallback is not
                // expected to run.
                sb.append(param.getValue());
            }
        }
        return sb.toString();
    }
}
