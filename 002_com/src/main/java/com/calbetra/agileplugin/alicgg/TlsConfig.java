/*
 * Lazily created singleton that takes the first X509 trust manager from the default
 * TrustManagerFactory and builds SSL socket factories with it for UrlConnectionHttpClient's HTTPS
 * connections.
 */
package com.calbetra.agileplugin.alicgg;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TlsConfig {
    private X509TrustManager trustManager;
    private static TlsConfig instance;

    public TlsConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            // Only the first X509TrustManager is kept; if none is found or init throws,
            // trustManager stays null.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    this.trustManager = (X509TrustManager) tm;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is created on the first call, and the class is locked only while the field is
     * still null.
     */
    public static TlsConfig getInstance() {
        if (instance == null) {
            synchronized (TlsConfig.class){
                if(instance == null){
                    instance = new TlsConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Every call builds a new SSLContext, so each connection gets its own factory, using the trust
     * manager chosen in the constructor.
     */
    public SSLSocketFactory getSSLSocketFactory() {
        List<TrustManager> trustManagers = new ArrayList<TrustManager>();
        if (trustManager != null) {
            trustManagers.add(this.trustManager);
        }
        SSLContext ctx = null;
        try {
            ctx = SSLContext.getInstance("SSL");
            ctx.init(null, trustManagers.toArray(new TrustManager[0]), new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ctx.getSocketFactory();
    }

}
