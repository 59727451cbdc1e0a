/*
 * Wraps a TLS SSLContext whose only trust manager is CertValidityTrustManager. Every
 * socket-creation overload goes to that context's factory, and the result is passed through
 * enableTls. On API 16 and above, each SSL socket handed out has its enabled protocols replaced
 * with TLSv1.1 and TLSv1.2; below that level the delegate's defaults stand. Cipher-suite queries
 * pass straight through.
 */
package com.velrodor.taf.http;

import android.os.Build;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 *
 * SSL Socket配置。
 * 在Android 4.1及以上版本上把启用的协议指定为Tls1.1和Tls1.2
 */
class TlsSocketFactory extends SSLSocketFactory {

    /**
     * 可用的协议版本
     */
    private static final String[] TLS_PROTOCOLS = new String[]{"TLSv1.1", "TLSv1.2"};
    private final SSLSocketFactory delegate;

    public TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null key managers mean no client certificate is offered, and a null SecureRandom leaves
        // the default random source in place.
        sslContext.init(null, new TrustManager[]{new CertValidityTrustManager()}, null);
        delegate = sslContext.getSocketFactory();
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
    public Socket createSocket(Socket sck, String string, int i, boolean bln) throws IOException {
        // Layering over an existing socket (with host, port and autoClose) goes through the same
        // protocol restriction as freshly opened sockets.
        return enableTls(delegate.createSocket(sck, string, i, bln));
    }

    @Override
    public Socket createSocket(String string, int i) throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(string, i));
    }

    @Override
    public Socket createSocket(String string, int i, InetAddress ia, int i1) throws IOException, UnknownHostException {
        return enableTls(delegate.createSocket(string, i, ia, i1));
    }

    @Override
    public Socket createSocket(InetAddress ia, int i) throws IOException {
        return enableTls(delegate.createSocket(ia, i));
    }

    @Override
    public Socket createSocket(InetAddress ia, int i, InetAddress ia1, int i1) throws IOException {
        return enableTls(delegate.createSocket(ia, i, ia1, i1));
    }

    private Socket enableTls(Socket socket) {
        // If the platform rejects either listed protocol, setEnabledProtocols throws
        // IllegalArgumentException, and that exception leaves the createSocket call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && socket != null
                && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
        }
        // Non-SSL sockets and sockets on older API levels are returned unchanged.
        return socket;
    }
}
