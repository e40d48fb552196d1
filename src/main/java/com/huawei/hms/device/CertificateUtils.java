/*
 * Loads, parses and checks X.509 certificates. It reads one by alias from a keystore bundled in
 * assets, decodes Base64 and JSON-array encodings, matches subject and issuer name fields,
 * verifies data signatures, and validates a chain against a trust anchor. Caught failures are
 * logged and reported as null, false or an empty list rather than rethrown. parseCertificateChain
 * feeds verifyChain, which walks the list from the anchor's key and then requires every entry but
 * the last to be a CA.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {
    public static X509Certificate loadDefaultCertificate(Context context) {
        String certPath = StringDecoder._se_v1("");
        // The argument is a fixed keystore alias, not a file path; the keystore file is fixed
        // inside loadCertificateFromAssets.
        return loadCertificateFromAssets(context, certPath.intern());
    }

    /**
     * Only dn is upper-cased, so field must already be upper case to match. The value starts
     * field.length() + 1 characters past the match, skipping the name and one separator, and ends
     * at the next stop marker or at the end of the string. For field "CN" matched at index 0, the
     * value starts at index 3. An absent field gives null.
     */
    public static String extractField(String dn, String field) {
        String upperDn = dn.toUpperCase(Locale.getDefault());
        String fieldStart = StringDecoder._se_v1("");

        int start = upperDn.indexOf(field + fieldStart.intern());
        if (start == -1) {
            return null;
        }
        String fieldStop = StringDecoder._se_v1("");
        int stop = dn.indexOf(fieldStop.intern(), start);

        if (stop != -1) {
            return dn.substring(start + field.length() + 1, stop);
        }
        return dn.substring(start + field.length() + 1);
    }

    /**
     * certPath is used as the keystore alias; the asset file name and keystore type are fixed.
     * Gives null for missing input, an unknown alias, a non-X.509 entry, a certificate outside its
     * validity period, or any load failure.
     */
    public static X509Certificate loadCertificateFromAssets(Context context, String certPath) {
        String tag = StringDecoder._se_v1("");
        if (context == null || TextUtils.isEmpty(certPath)) {
            HMSLog.e(tag.intern(), StringDecoder._se_v1("").intern());
            return null;
        }
        InputStream is = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            is = context.getAssets().open(StringDecoder._se_v1("").intern());
            keyStore.load(is, "".toCharArray());
            if (!keyStore.containsAlias(certPath)) {
                HMSLog.e(tag.intern(), StringDecoder._se_v1("").intern() + certPath);
                return null;
            }
            Certificate certificate = keyStore.getCertificate(certPath);
            if (!(certificate instanceof X509Certificate)) {
                return null;
            }
            X509Certificate x509Certificate = (X509Certificate) certificate;
            // Throws a CertificateException subclass when the current time is outside the validity
            // period, and the catch below turns that into null.
            x509Certificate.checkValidity();
            return x509Certificate;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            HMSLog.e(tag.intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        } finally {
            // In the finally block, so it also runs on the early returns and the stream is closed
            // on every exit.
            IOUtils.closeQuietly(is);
        }
    }

    public static X509Certificate parseCertificate(String certContent) {
        if (TextUtils.isEmpty(certContent))
            return null;
        try {
            // A decoding failure surfaces as IllegalArgumentException and yields null, as does
            // empty input.
            return parseCertificate(Base64.decode(certContent));
        } catch (IllegalArgumentException e) {
            String tag = StringDecoder._se_v1("");
            String msg = StringDecoder._se_v1("");
            HMSLog.e(tag.intern(), msg.intern() + e.getMessage());
            return null;
        }
    }

    public static X509Certificate parseCertificate(byte[] bytes) {
        try {
            String type = StringDecoder._se_v1("");

            CertificateFactory certificateFactory = CertificateFactory.getInstance(type.intern());
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            return (X509Certificate) (certificateFactory.generateCertificate(byteArrayInputStream));
        } catch (CertificateException e) {
            String tag = StringDecoder._se_v1("");
            String msg = StringDecoder._se_v1("");
            HMSLog.e(tag.intern(), msg.intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Both checkSubject and checkSubjectDefault delegate to checkSubjectField with a field name
     * taken from a constant.
     */
    public static boolean checkSubject(X509Certificate certificate, String subjectName) {
        String tag = StringDecoder._se_v1("");
        return checkSubjectField(certificate, tag.intern(), subjectName);
    }

    public static boolean checkSubjectDefault(X509Certificate certificate, String subjectName) {
        String tag = StringDecoder._se_v1("");
        return checkSubjectField(certificate, tag.intern(), subjectName);
    }

    public static boolean checkSubjectField(X509Certificate certificate, String fieldName, String subjectName) {
        if (certificate == null || TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(subjectName))
            return false;
        String subject = certificate.getSubjectDN().getName();
        // extractField returns null for a missing field, and equals(null) is false, so a missing
        // field never matches.
        return subjectName.equals(extractField(subject, fieldName));
    }

    public static boolean checkIssuer(X509Certificate certificate, String issuerName) {
        if (certificate == null || TextUtils.isEmpty(issuerName))
            return false;
        String issuer = certificate.getIssuerDN().getName();
        // Only the issuer's CN value is compared, exactly and case-sensitively.
        return issuerName.equals(extractField(issuer, "CN"));
    }

    public static boolean verifySignature(X509Certificate certificate, String sourceData, String signedData) {
        try {
            String tag = StringDecoder._se_v1("");
            // signedData is Base64 text; an unsupported charset name or bad Base64 gives false.
            return verifySignature(certificate, sourceData.getBytes(tag.intern()), Base64.decode(signedData));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            String tag = StringDecoder._se_v1("");
            String msg = StringDecoder._se_v1("");
            HMSLog.e(tag.intern(), msg.intern() + e.getMessage());
            return false;
        }
    }

    /**
     * Entry 0 must verify with the anchor certificate's public key, and each later entry with the
     * key of the entry before it. Every entry must also be currently valid. For [A, B], A is
     * checked with the anchor's key and B with A's key, then A must be a CA. A null or empty list,
     * or a null entry, gives false.
     */
    public static boolean verifyChain(X509Certificate certificate, List<X509Certificate> chain) {
        if (chain == null || chain.size() == 0)
            return false;
        String tag = StringDecoder._se_v1("");

        if (certificate == null) {
            HMSLog.e(tag.intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        PublicKey key = certificate.getPublicKey();
        for (X509Certificate item : chain) {
            if (item == null) {
                return false;
            }
            try {
                item.checkValidity();
                item.verify(key);
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | SignatureException e) {
                HMSLog.e(tag.intern(), StringDecoder._se_v1("").intern() + e.getMessage());
                return false;
            }
            // Advance the verifying key so the next entry must be signed by this one.
            key = item.getPublicKey();
        }
        return checkIntermediateCa(chain);
    }

    public static boolean isCaCertificate(X509Certificate cert) {
        if (cert == null) {
            return false;
        }
        // Returns -1 for a certificate that is not a CA; otherwise it returns the path length
        // limit.
        int bc = cert.getBasicConstraints();
        if (bc == -1)
            return false;
        boolean[] keyUsage = cert.getKeyUsage();
        // index 5 is the keyCertSign bit
        if (5 < keyUsage.length) {
            return keyUsage[5];
        }
        return false;
    }

    public static boolean verifySignature(X509Certificate certificate, byte[] sourceByte, byte[] signedData) {
        try {
            // The certificate's own signature algorithm name selects the Signature algorithm,
            // which checks signedData over sourceByte with the certificate's public key.
            String signatureAlgorithmName = certificate.getSigAlgName();
            Signature signature = Signature.getInstance(signatureAlgorithmName);
            PublicKey key = certificate.getPublicKey();
            signature.initVerify(key);
            signature.update(sourceByte);
            return signature.verify(signedData);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            String tag = StringDecoder._se_v1("");
            String msg = StringDecoder._se_v1("");
            HMSLog.e(tag.intern(), msg.intern() + e.getMessage());
            return false;
        }
    }

    public static boolean checkIntermediateCa(List<X509Certificate> chain) {
        // Stops before the last entry, so the final certificate need not be a CA, and a
        // single-entry chain passes.
        for (int i = 0; i < chain.size() - 1; i++) {
            X509Certificate cert = chain.get(i);
            if (!isCaCertificate(cert)) {
                return false;
            }
        }
        return true;
    }

    public static List<X509Certificate> parseCertificateChain(String certChain) {
        return parseCertificates(parseCertificateStrings(certChain));
    }

    /**
     * Each string maps to one element in the same order. Unparseable entries become null, which
     * verifyChain rejects.
     */
    public static List<X509Certificate> parseCertificates(List<String> list) {
        List<X509Certificate> certificates = new ArrayList<>(list.size());
        for (String item : list) {
            certificates.add(parseCertificate(item));
        }
        return certificates;
    }

    public static List<String> parseCertificateStrings(String certChain) {
        try {
            JSONArray certs = new JSONArray(certChain);
            // Arrays with fewer than two entries give an empty list, as does malformed JSON, so
            // verifyChain then returns false.
            if (certs.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> certList = new ArrayList<>(certs.length());
            for (int i = 0; i < certs.length(); i++) {
                String cert = certs.getString(i);
                certList.add(cert);
            }
            return certList;
        } catch (JSONException e) {
            String tag = StringDecoder._se_v1("");
            String msg = StringDecoder._se_v1("");
            HMSLog.e(tag.intern(), msg.intern() + e.getMessage());
            return Collections.emptyList();
        }
    }
}
