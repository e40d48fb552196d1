package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.CipherSuite;
import okhttp3.TlsVersion;

/**
 * TLS versions and cipher suites a socket is configured with, over okhttp3's specs.
 */
public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec(okhttp3.ConnectionSpec.MODERN_TLS);
    /** The second default spec: as in okhttp3's default client, it lets plain http:// through. */
    public static final ConnectionSpec COMPATIBLE_TLS = new ConnectionSpec(okhttp3.ConnectionSpec.CLEARTEXT);

    final okhttp3.ConnectionSpec spec;

    ConnectionSpec(okhttp3.ConnectionSpec spec) {
        this.spec = spec;
    }

    public boolean isTls() {
        return spec.isTls();
    }

    /**
     * Enables on the socket the spec's TLS versions and cipher suites that it supports.
     */
    void apply(SSLSocket sslSocket, boolean isFallback) {
        List<TlsVersion> tlsVersions = spec.tlsVersions();
        if (tlsVersions != null) {
            List<String> supported = Arrays.asList(sslSocket.getSupportedProtocols());
            List<String> enabled = new ArrayList<>();
            for (TlsVersion version : tlsVersions) {
                if (supported.contains(version.javaName())) {
                    enabled.add(version.javaName());
                }
            }
            sslSocket.setEnabledProtocols(enabled.toArray(new String[0]));
        }
        List<CipherSuite> cipherSuites = spec.cipherSuites();
        if (cipherSuites != null) {
            List<String> supported = Arrays.asList(sslSocket.getSupportedCipherSuites());
            List<String> enabled = new ArrayList<>();
            for (CipherSuite suite : cipherSuites) {
                if (supported.contains(suite.javaName())) {
                    enabled.add(suite.javaName());
                }
            }
            String fallback = CipherSuite.TLS_FALLBACK_SCSV.javaName();
            if (isFallback && supported.contains(fallback)) {
                enabled.add(fallback);
            }
            sslSocket.setEnabledCipherSuites(enabled.toArray(new String[0]));
        }
    }
}
