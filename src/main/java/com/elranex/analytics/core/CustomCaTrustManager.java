/*
 * Trusts a server when its chain validates against either one extra CA certificate or the
 * platform's default trust store. The constructor parses the certificate bytes into an in-memory
 * key store and derives one X509 trust manager from each source through the default factory.
 * Server checks try the extra CA first and fall back to the system store. Client checks and
 * accepted issuers use only the system store.
 */
package com.elranex.analytics.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that accepts the system trusted CAs as well as a custom extra trusted CA.
 */
public class CustomCaTrustManager implements X509TrustManager {
    X509TrustManager systemTrustManager;
    X509TrustManager customTrustManager;

    /**
     * crtBytes must hold a certificate the X.509 factory can parse; a parse failure throws
     * CertificateException out of the constructor.
     */
    public CustomCaTrustManager(byte[] crtBytes) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ByteArrayInputStream bais = new ByteArrayInputStream(crtBytes);
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate ca = cf.generateCertificate(bais);
            Logger.debug("TimaTrustManager", "ca=" + ((X509Certificate) ca).getSubjectDN());
            // load(null, null) initializes an empty key store, which must happen before
            // setCertificateEntry, or that call throws KeyStoreException.
            ks.load(null, null);
            ks.setCertificateEntry("ca", ca);
        } finally {
            bais.close();
        }

        TrustManagerFactory tmfA = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store selects the platform default trust store. Its manager is taken before
        // the same factory is re-initialized with ks below. If no X509TrustManager is returned,
        // the field stays null.
        tmfA.init((KeyStore) null);
        for (TrustManager m : tmfA.getTrustManagers()) {
            if (m instanceof X509TrustManager) {
                systemTrustManager = (X509TrustManager) m;
                break;
            }
        }

        tmfA.init(ks);
        for (TrustManager m : tmfA.getTrustManagers()) {
            if (m instanceof X509TrustManager) {
                customTrustManager = (X509TrustManager) m;
                break;
            }
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // An exception from the fallback check propagates, so a chain is rejected only when both
        // managers reject it.
        try {
            customTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            Logger.debug("TimaTrustManager", "Example Trust mangaer checkserver failed, use default one!");
            e.printStackTrace();
            systemTrustManager.checkServerTrusted(chain, authType);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
