/*
 * Host-name check for HTTPS: rejects an empty name or any name in blockedHosts, and otherwise
 * defers to the platform's default verifier.
 */
package com.alibaba.zennorio.plugin.httpclient;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class BlockedHostVerifier implements HostnameVerifier {

    List<String> blockedHosts = new ArrayList<>();

    private final String expectedHost;

    public BlockedHostVerifier() {
        this(null);
    }

    public BlockedHostVerifier(String expectedHost) {
        this.expectedHost = expectedHost;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        if (TextUtils.isEmpty(hostname)) {
            return false;
        }
        // When an expected host is given, the certificate is checked against it instead of the
        // dialed name, so a connection opened to a bare IP still validates against the original
        // domain.
        String host = TextUtils.isEmpty(expectedHost) ? hostname : expectedHost;
        if (blockedHosts.contains(hostname) || blockedHosts.contains(host)) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
