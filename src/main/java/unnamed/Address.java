package unnamed;

import java.util.Objects;

/**
 * The target of a connection, over okhttp3's {@link okhttp3.Address}.
 */
public final class Address {
    final okhttp3.Address address;

    public Address(okhttp3.Address address) {
        this.address = address;
    }

    /**
     * Whether both addresses can share a connection: all but the host name are equal.
     */
    boolean isEquivalent(Address that) {
        okhttp3.Address a = this.address;
        okhttp3.Address b = that.address;
        return a.dns().equals(b.dns())
                && a.proxyAuthenticator().equals(b.proxyAuthenticator())
                && a.protocols().equals(b.protocols())
                && a.connectionSpecs().equals(b.connectionSpecs())
                && a.proxySelector().equals(b.proxySelector())
                && Objects.equals(a.proxy(), b.proxy())
                && Objects.equals(a.sslSocketFactory(), b.sslSocketFactory())
                && Objects.equals(a.hostnameVerifier(), b.hostnameVerifier())
                && Objects.equals(a.certificatePinner(), b.certificatePinner())
                && a.url().port() == b.url().port();
    }
}
