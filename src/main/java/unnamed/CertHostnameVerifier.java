/*
 * Accepts a TLS hostname only if CertificateVerifier.verify raises no SSLException for the peer's
 * first certificate. It logs the subject name before the check and the failure message on
 * rejection.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class CertHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostname, SSLSession session) {
        try {
            // getPeerCertificates lists the peer's own certificate first. An unverified peer
            // throws SSLPeerUnverifiedException, an SSLException subclass, so the method returns
            // false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            AppLog.info("", StringDecoder.decode("").intern() + certificate.getSubjectDN().getName());
            CertificateVerifier.verify(hostname, certificate, true);
            return true;
        } catch (SSLException e) {
            AppLog.error("", StringDecoder.decode("").intern() + e.getMessage());
            return false;
        }
    }
}
