/*
 * Hashes a string with one algorithm from a fixed allow-list and returns the digest Base64-encoded
 * through Base64Codec. Every failure is logged under the SHA_ALGORITHM tag and answered with an
 * empty string instead of an exception. The failures are empty input, an algorithm not on the
 * list, and a charset or provider error.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {

    public static final String SHA_ALGORITHM = "SHA";

    public static final String[] SUPPORTED_ALGORITHMS = {
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
            StringDecoder.decode("").intern(),
    };

    /**
     * Uses an exact, case-sensitive match, so a null or differently cased name returns false.
     */
    public static boolean isSupportedAlgorithm(String algorithm) {
        for (String supported : SUPPORTED_ALGORITHMS) {
            if (supported.equals(algorithm)) return true;
        }
        return false;
    }

    public static String digestDefault(String s) {
        return digest(s, StringDecoder.decode("").intern());
    }

    public static String digest(String s, String algorithm) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(algorithm)) {
            AppLog.log(SHA_ALGORITHM, StringDecoder.decode("").intern());
            return "";
        }

        // The allow-list is checked before getInstance, so an algorithm the platform offers but
        // the list lacks is still refused.
        if (!isSupportedAlgorithm(algorithm)) {
            AppLog.log(SHA_ALGORITHM, StringDecoder.decode("").intern());
            return "";
        }

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

            // The string is turned into bytes with a decoded charset name. An unknown name lands
            // in the UnsupportedEncodingException branch.
            messageDigest.update(s.getBytes(StringDecoder.decode("").intern()));

            return Base64Codec.encode(messageDigest.digest());
        } catch (UnsupportedEncodingException e) {
            AppLog.log(SHA_ALGORITHM, StringDecoder.decode("").intern());
        } catch (NoSuchAlgorithmException e) {
            AppLog.log(SHA_ALGORITHM, StringDecoder.decode("").intern());
        }

        return "";
    }
}
