/*
 * An SSLSocketFactory that wraps the factory of an SSLContext built from the given trust managers.
 * Every socket it creates passes through enableTlsProtocols, which enables TLSv1, TLSv1.1 and
 * TLSv1.2 explicitly instead of leaving them at the platform default. HttpClientHolder uses it,
 * with its trust manager, for https clients.
 */
package com.draletro.impl.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(TrustManager[] trustManagers, SecureRandom secureRandom) throws KeyManagementException, NoSuchAlgorithmException {
        // The protocols actually enabled on each socket are set afterwards by enableTlsProtocols,
        // not fixed by the name used here.
        final SSLContext sslContext = SSLContext.getInstance("TLSv1");
        // A null key manager array means no client certificate is presented during handshakes.
        sslContext.init(null, trustManagers, secureRandom);
        this.delegate = sslContext.getSocketFactory();
    }

    public static Socket enableTlsProtocols(Socket socket) {
        // Non-SSL sockets and null are returned unchanged. setEnabledProtocols throws
        // IllegalArgumentException if the platform does not support one of the listed protocols.
        if (socket != null && (socket instanceof SSLSocket)) {
            String[] protocols = new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"};
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket() throws IOException {
        // Every overload delegates and then applies the same protocol list, so sockets from all
        // entry points end up with identical protocol settings.
        return enableTlsProtocols(delegate.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTlsProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {
        return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // autoClose is passed through unchanged, so when it is true, closing the returned socket
        // also closes s.
        return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
    }
}
