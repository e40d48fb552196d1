/*
 * Decodes the Base64 key and IV, picks GCM or plain IV parameters from the transformation name,
 * and runs one doFinal over the whole payload. Every exception is caught, logged by class name
 * only, and turned into an empty array.
 */
package unnamed;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用给定的变换解密数据。密钥与 IV 以 Base64 文字给出；useJavaBase64 为 true 时用
 * java.util.Base64（API 26 起可用）解码，否则用 android.util.Base64。失败时返回空数组。
 */
public final class CipherUtils {
    public static final String TAG = "CipherUtils";

    private CipherUtils() {}

    public static byte[] process(String transformation, String key, String iv, byte[] payload, boolean useJavaBase64) {
        try {
            byte[] keyBytes = decodeBase64(key, useJavaBase64);
            byte[] ivBytes = decodeBase64(iv, useJavaBase64);
            // The key algorithm is the part before the first '/': "AES/CBC/PKCS5Padding" gives
            // "AES", and a name without '/' is used whole.
            String algorithm = transformation.contains("/") ? transformation.substring(0, transformation.indexOf('/')) : transformation;
            Cipher cipher = Cipher.getInstance(transformation);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, algorithm);
            if (transformation.toUpperCase().contains("GCM")) {
                // 128 is the GCM tag length in bits, and the decoded IV serves as the nonce.
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new GCMParameterSpec(128, ivBytes));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));
            }
            // Callers cannot tell a failure from an empty plaintext, since both give a zero-length
            // array.
            return cipher.doFinal(payload);
        } catch (Exception e) {
            // Only the exception's class name is logged, not its message.
            Log.e(TAG, "process failed: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }

    public static byte[] decodeBase64(String text, boolean useJavaBase64) {
        if (useJavaBase64) {
            // java.util.Base64's basic decoder throws IllegalArgumentException on line breaks or
            // non-alphabet characters; when called from process, that exception is caught there.
            return java.util.Base64.getDecoder().decode(text);
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
