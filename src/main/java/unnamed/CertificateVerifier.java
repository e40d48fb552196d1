package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/** 检查证书的主机名（subjectAltName 的 DNS 项，没有时用 CN）是否与目标主机相符。 */
public final class CertificateVerifier {
    private CertificateVerifier() {}

    public static void verify(String host, X509Certificate certificate, boolean strictWithSubDomains) throws SSLException {
        List<String> names = new ArrayList<>();
        try {
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames != null) {
                for (List<?> entry : altNames) {
                    if (entry != null && entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0))) {
                        names.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            throw new SSLException("cannot parse subject alternative names", e);
        }
        if (names.isEmpty()) {
            String cn = commonName(certificate.getSubjectX500Principal());
            if (cn != null) {
                names.add(cn);
            }
        }
        String normalizedHost = host.trim().toLowerCase(Locale.US);
        for (String name : names) {
            if (matches(normalizedHost, name.trim().toLowerCase(Locale.US), strictWithSubDomains)) {
                return;
            }
        }
        throw new SSLException("hostname " + host + " not verified against " + names);
    }

    private static boolean matches(String host, String pattern, boolean strictWithSubDomains) {
        if (!pattern.startsWith("*.")) {
            return host.equals(pattern);
        }
        String suffix = pattern.substring(1);
        if (!host.endsWith(suffix) || host.length() == suffix.length()) {
            return false;
        }
        String prefix = host.substring(0, host.length() - suffix.length());
        // a strict wildcard covers exactly one label
        return !strictWithSubDomains || prefix.indexOf('.') < 0;
    }

    private static String commonName(X500Principal principal) {
        String name = principal.getName(X500Principal.RFC2253);
        for (String part : name.split(",")) {
            String trimmed = part.trim();
            if (trimmed.regionMatches(true, 0, "CN=", 0, 3)) {
                return trimmed.substring(3);
            }
        }
        return null;
    }
}
