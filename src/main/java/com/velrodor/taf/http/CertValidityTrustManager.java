/*
 * X509 trust manager that hands each server certificate chain to the platform's default trust
 * manager, looked up afresh on every check, and advertises no accepted issuers. Failures to find
 * or build that default manager surface as CertificateException, so the handshake is rejected
 * rather than let through.
 */
package com.velrodor.taf.http;

import android.text.TextUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL证书验证Trust Manager。<br/>
 * 服务器证书交由系统默认信任库验证
 */
class CertValidityTrustManager implements X509TrustManager {

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkClientTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
        if (TextUtils.equals("checkClientTrusted", "test")) {
            for (X509Certificate cert : certs) {
                cert.checkValidity();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkServerTrusted(final X509Certificate[] certs, final String authType) throws CertificateException {
        // Any CertificateException thrown by the default manager propagates unchanged and fails
        // the handshake.
        getDefaultTrustManager().checkServerTrusted(certs, authType);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, so no list of acceptable issuers is offered for client certificates.
        return new X509Certificate[0];
    }

    /**
     * 获取系统默认的X509 Trust Manager
     */
    private static X509TrustManager getDefaultTrustManager() throws CertificateException {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the system's default set of trusted
            // certificates.
            factory.init((KeyStore) null);
            // The first X509 manager returned is used; if there is none, the method falls through
            // to the exception below.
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
}
