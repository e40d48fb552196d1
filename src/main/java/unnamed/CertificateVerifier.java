/*
 * Hostname check for a server certificate. The candidate names are the first CN of the subject
 * plus each DNS entry of subjectAltName, and the host passes if any candidate matches after both
 * sides are trimmed and lower-cased. A literal name must equal the host, while a wildcard name
 * matches on a prefix and a suffix; strict mode limits a wildcard to exactly one label. A failure
 * throws SSLException listing the names that were tried.
 */
package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.security.auth.x500.X500Principal;

/** 检查证书的主机名（第一个 CN 与 subjectAltName 的 DNS 项）是否与目标主机相符。 */
public final class CertificateVerifier {
    private CertificateVerifier() {}

    /** Country second-level domains under which a wildcard is not taken (*.co.uk and the like). */
    private static final List<String> BAD_COUNTRY_2LDS = Arrays.asList(
            "ac", "co", "com", "ed", "edu", "go", "gouv", "gov", "info", "lg", "ne", "net", "or", "org");
    /**
     * Dotted IPv4 literal with each octet from 0 to 255; a host of this form never matches a
     * wildcard.
     */
    private static final Pattern IPV4 = Pattern.compile("^(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[01]?\\d?\\d)){3}$");

    public static void verify(String host, X509Certificate certificate, boolean strictWithSubDomains) throws SSLException {
        List<String> names = new ArrayList<>();
        String cn = commonName(certificate.getSubjectX500Principal());
        if (cn != null) {
            names.add(cn);
        }
        try {
            Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
            if (altNames != null) {
                for (List<?> entry : altNames) {
                    // Type 2 in a subjectAltName entry is dNSName; IP address entries and other
                    // entry types are skipped.
                    if (entry != null && entry.size() >= 2 && Integer.valueOf(2).equals(entry.get(0))) {
                        names.add((String) entry.get(1));
                    }
                }
            }
        } catch (CertificateParsingException e) {
            // Extension data that cannot be parsed fails the whole check rather than falling back
            // to the CN alone.
            throw new SSLException("cannot parse subject alternative names", e);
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
        String[] parts = pattern.split("\\.");
        // A wildcard needs at least three labels and a first label ending in '*'. For example,
        // *.co.uk has three labels, a two-letter last label and co in the list, so it is compared
        // literally, while *.example.com is treated as a wildcard.
        boolean wildcard = parts.length >= 3 && parts[0].endsWith("*")
                && (parts.length != 3 || parts[2].length() != 2 || !BAD_COUNTRY_2LDS.contains(parts[1]))
                && !IPV4.matcher(host).matches();
        if (!wildcard) {
            return host.equals(pattern);
        }
        // Example: *.example.com gives an empty prefix and the suffix .example.com, so
        // a.example.com matches, and .example.com does not because the host must be longer than
        // prefix plus suffix. a.b.example.com also matches, but only when strict is off, since it
        // has three dots against two.
        String prefix = parts[0].substring(0, parts[0].length() - 1);
        String suffix = pattern.substring(parts[0].length());
        boolean match = host.startsWith(prefix) && host.length() > prefix.length() + suffix.length()
                && host.endsWith(suffix);
        // a strict wildcard covers exactly one label
        return match && (!strictWithSubDomains || dots(host) == dots(pattern));
    }

    private static int dots(String name) {
        // Counts '.' characters, so strict mode can compare label counts.
        int count = 0;
        for (int i = 0; i < name.length(); i++) {
            if (name.charAt(i) == '.') {
                count++;
            }
        }
        return count;
    }

    private static String commonName(X500Principal principal) {
        // The RFC 2253 form lists RDNs in reverse order of their encoding, so the first CN found
        // is the last one encoded in the subject.
        String name = principal.getName(X500Principal.RFC2253);
        for (String part : name.split(",")) {
            String trimmed = part.trim();
            // The prefix match ignores case, so cn= also counts; the text after the prefix is
            // returned unchanged.
            if (trimmed.regionMatches(true, 0, "CN=", 0, 3)) {
                return trimmed.substring(3);
            }
        }
        // With no CN, only the subjectAltName names are checked.
        return null;
    }
}
