/*
 * X509TrustManager that loads a BKS key store from a stream and builds the default
 * TrustManagerFactory over it. Every check is delegated to the first X509TrustManager the factory
 * gives. The stream goes to StreamUtils.closeInput once loading ends, whether or not loading
 * succeeded.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** 以 BKS 证书库中的根证书校验服务器证书链。 */
public class CertificateTrustStore implements X509TrustManager {
    /**
     * KeyStore.getInstance throws KeyStoreException if no installed provider offers this type.
     */
    public static final String KEYSTORE_TYPE = "bks";
    /**
     * Set by the constructor to the factory's first X509TrustManager; all three interface methods
     * delegate to it.
     */
    public X509TrustManager trustManager;

    public CertificateTrustStore(InputStream stream, String password) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
        try {
            // A null password skips the integrity check of the store.
            keyStore.load(stream, password == null ? null : password.toCharArray());
        } finally {
            StreamUtils.closeInput(stream);
        }
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // The loop stops at the first X509TrustManager; any later managers are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                this.trustManager = (X509TrustManager) manager;
                break;
            }
        }
        // When the factory yields no X509 manager, the constructor throws, so no instance exists
        // with a null delegate.
        if (this.trustManager == null) {
            throw new CertificateException("no X509TrustManager in key store");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        this.trustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.trustManager.getAcceptedIssuers();
    }
}
