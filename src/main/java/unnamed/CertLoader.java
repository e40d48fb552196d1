/*
 * X509TrustManager that builds its trust from a key store of the platform default type, loaded
 * from a stream that the constructor closes whenever it is not null. Every X509TrustManager the
 * default factory produces for that store is kept. Client and server chain checks go to the first
 * of them, while the accepted issuers are gathered from all of them.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager backed by the certificates of a key store read from a stream.
 */
public class CertLoader implements X509TrustManager {
    private final List<X509TrustManager> trustManagers = new ArrayList<>();

    public CertLoader(InputStream stream, String password) throws IOException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null password is passed as null, and KeyStore.load then skips the integrity check.
            keyStore.load(stream, password == null ? null : password.toCharArray());
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) manager);
                }
            }
        } catch (GeneralSecurityException e) {
            // Key store and factory errors are rethrown unchecked, while an IOException from
            // loading still leaves as an IOException.
            throw new IllegalArgumentException(e);
        } finally {
            // The stream is closed on success and on failure alike, so callers must not use it
            // afterwards.
            if (stream != null) {
                stream.close();
            }
        }
        // This runs after the stream is closed; with an empty list, the check methods would throw
        // IndexOutOfBoundsException from get(0).
        if (trustManagers.isEmpty()) {
            throw new IllegalArgumentException("no X509TrustManager");
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Only the first manager decides; any other managers affect only getAcceptedIssuers.
        trustManagers.get(0).checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManagers.get(0).checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        List<X509Certificate> issuers = new ArrayList<>();
        for (X509TrustManager manager : trustManagers) {
            // The issuers of all managers are concatenated without removing duplicates.
            for (X509Certificate certificate : manager.getAcceptedIssuers()) {
                issuers.add(certificate);
            }
        }
        return issuers.toArray(new X509Certificate[0]);
    }
}
