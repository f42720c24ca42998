/*
 * Supplies OkHttpClient instances built on one shared base client with 10-second connect and read
 * timeouts. The holder is created lazily with double-checked locking. For https URLs, getClient
 * derives a client from the base that uses TlsSocketFactory, SdkHostnameVerifier and the shared
 * trust manager. That trust manager delegates server checks to the platform default trust manager.
 */
package com.draletro.impl.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    /**
     * The single-element array is passed to SSLContext.init, and its element is also handed to
     * OkHttp as the X509TrustManager, so both layers see the same manager.
     */
    public static final TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
            // Client certificate checks throw, because this manager is only used on the client
            // side of connections.
            throw new IllegalStateException("Should never be called");
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // 证书链交给系统默认的信任管理器校验
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }

        // The factory is looked up again on every server check; init with a null KeyStore makes it
        // use the platform's installed CA certificates. Setup failures become
        // CertificateException, so the handshake fails.
        private X509TrustManager systemTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }
    }};
    /**
     * volatile lets the double-checked locking in getClient publish a fully constructed holder to
     * other threads.
     */
    public static volatile HttpClientHolder instance;

    public static OkHttpClient getClient(String url) {
        if (instance == null) synchronized (HttpClientHolder.class) {
            if (instance == null)
                instance = new HttpClientHolder();
        }
        HttpClientHolder holder = instance;
        OkHttpClient client = holder.client;
        if (url.startsWith("https")) {
            try {
                client = client.newBuilder().hostnameVerifier(new SdkHostnameVerifier())
                        .sslSocketFactory(new TlsSocketFactory(trustManagers, new SecureRandom()),
                                (X509TrustManager) trustManagers[0]).build();
            } catch (Exception e) {
                // If TLS setup throws, the base client is returned unchanged and the request
                // proceeds with OkHttp's default TLS settings.
                e.printStackTrace();
            }
        }
        return client;
    }

    public final OkHttpClient client;


    public HttpClientHolder() {

        // ConnectionPool(5, 10, SECONDS) keeps at most 5 idle connections and evicts each after it
        // has been unused for 10 seconds.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 10, TimeUnit.SECONDS))
                .build();
    }

}
