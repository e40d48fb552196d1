/*
 * Encrypts and decrypts byte arrays and strings with secret keys looked up by alias in a KeyStore,
 * generating a 256-bit key when the alias holds none. The string methods convert text to bytes and
 * hand off to encryptBytes or decryptBytes. Those resolve the alias through getKey and its cache,
 * then call encryptWithKey or decryptWithKey. Encrypted output is a 12-byte GCM IV followed by the
 * cipher output, and decryption splits its input at that same offset. Caught failures are logged
 * and turned into empty arrays or empty strings rather than thrown.
 */
package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeystoreCrypto {
    public static final String TAG = "";
    /**
     * Maps each alias to the key last produced by loadOrCreateKey; a null value, stored when
     * loading fails, counts as absent, so getKey tries again on the next call.
     */
    public static Map<String, SecretKey> keyCache = new HashMap<>();

    /**
     * Synchronized so only one thread at a time opens the store and possibly generates a key.
     * Whatever the outcome, the result is written to keyCache under the alias before returning,
     * and it is null if any exception was caught.
     */
    public static synchronized SecretKey loadOrCreateKey(String keyAlias) {
        AppLog.debug(TAG, StringDecoder.decode("").intern());
        SecretKey secretKey = null;
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode("").intern());
            // A KeyStore must be loaded before getKey can be called; null means no input stream
            // and no password.
            keyStore.load(null);
            Key key = keyStore.getKey(keyAlias, null);
            // Anything other than a SecretKey under the alias, including no entry at all, falls
            // through to generating a new key.
            if (key instanceof SecretKey) {
                secretKey = (SecretKey) key;
            } else {
                AppLog.debug(TAG, StringDecoder.decode("").intern());
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                // Purpose 3 combines PURPOSE_ENCRYPT (1) and PURPOSE_DECRYPT (2), so the same key
                // serves both directions.
                keyGenerator.init(new KeyGenParameterSpec.Builder(keyAlias, 3).setBlockModes(StringDecoder.decode("").intern()).setEncryptionPaddings(StringDecoder.decode("").intern()).setKeySize(256).build());
                secretKey = keyGenerator.generateKey();
            }
        } catch (KeyStoreException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (IOException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (CertificateException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (NoSuchProviderException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
        }
        keyCache.put(keyAlias, secretKey);
        return secretKey;
    }

    /**
     * Returns true unconditionally, so the disabled branches in the methods below are never taken.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * A null or empty alias yields null without touching the store. Otherwise a missing or null
     * cache entry triggers loadOrCreateKey, and the cache is read again, which can still give
     * null.
     */
    public static SecretKey getKey(String keyAlias) {
        if (TextUtils.isEmpty(keyAlias)) {
            return null;
        }
        if (keyCache.get(keyAlias) == null) {
            loadOrCreateKey(keyAlias);
        }
        return keyCache.get(keyAlias);
    }

    public static String decryptString(String keyAlias, String encoded) {
        if (TextUtils.isEmpty(keyAlias) || TextUtils.isEmpty(encoded)) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return "";
        }
        try {
            // decryptBytes returns an empty array on any failure, and that becomes an empty string
            // here. The input must be the bytesToString form produced by encryptString so that the
            // byte layout matches.
            return new String(decryptBytes(keyAlias, ByteConverter.stringToBytes(encoded)), StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * getKey is reached only after the argument checks pass, so a rejected call never creates a
     * key.
     */
    public static byte[] decryptBytes(String keyAlias, byte[] keyBoxContent) {
        byte[] buffer = new byte[0];
        if (TextUtils.isEmpty(keyAlias) || keyBoxContent == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (keyBoxContent.length > 12) {
            return decryptWithKey(getKey(keyAlias), keyBoxContent);
        } else {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        }
    }

    /**
     * Takes the key directly, bypassing the alias cache. Each guard returns a fresh empty array,
     * and so does every caught exception.
     */
    public static byte[] decryptWithKey(SecretKey key, byte[] keyBoxContent) {
        byte[] buffer = new byte[0];
        if (key == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (keyBoxContent == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (keyBoxContent.length <= 12) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else {
            // The first 12 bytes are the GCM IV, the rest is the ciphertext.
            byte[] iv = Arrays.copyOf(keyBoxContent, 12);
            try {
                Cipher cipher = Cipher.getInstance(StringDecoder.decode("").intern());
                // The 128-bit tag length must match what encryption produced, or doFinal fails
                // authentication. For a 40-byte input, bytes 0 to 11 are the IV and the remaining
                // 28 are decrypted, giving 12 plaintext bytes once the 16-byte tag checks out.
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
                return cipher.doFinal(keyBoxContent, 12, keyBoxContent.length - 12);
            } catch (NoSuchAlgorithmException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (NoSuchPaddingException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (InvalidKeyException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (InvalidAlgorithmParameterException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (IllegalBlockSizeException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (BadPaddingException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (Exception e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            }
        }
    }

    /**
     * Empty content returns "" instead of being encrypted, which mirrors decryptString returning
     * "" for empty input.
     */
    public static String encryptString(String keyAlias, String content) {
        if (TextUtils.isEmpty(keyAlias) || TextUtils.isEmpty(content)) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return "";
        }
        try {
            return ByteConverter.bytesToString(encryptBytes(keyAlias, content.getBytes(StringDecoder.decode("").intern())));
        } catch (UnsupportedEncodingException e) {
            AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
            return "";
        }
    }

    /**
     * Unlike decryptBytes, this method has no length floor, so an empty plaintext still reaches
     * the cipher.
     */
    public static byte[] encryptBytes(String keyAlias, byte[] plain) {
        byte[] buffer = new byte[0];
        if (TextUtils.isEmpty(keyAlias) || plain == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (isEnabled()) {
            return encryptWithKey(getKey(keyAlias), plain);
        } else {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        }
    }

    /**
     * The checks run in a different order than in decryptWithKey, but every rejection gives the
     * same empty array, so the order does not change the result.
     */
    public static byte[] encryptWithKey(SecretKey key, byte[] plain) {
        byte[] buffer = new byte[0];
        if (plain == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (key == null) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else if (!isEnabled()) {
            AppLog.error(TAG, StringDecoder.decode("").intern());
            return buffer;
        } else {
            try {
                Cipher cipher = Cipher.getInstance(StringDecoder.decode("").intern());
                // No IV is passed, so the provider picks one. It is read back after doFinal and
                // prepended to the output so that decryptWithKey can recover it.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                byte[] cipherText = cipher.doFinal(plain);
                byte[] iv = cipher.getIV();
                if (iv != null) {
                    // Only a 12-byte IV fits the fixed split in decryptWithKey. Any other length,
                    // or no IV, falls through to logging and returning the still-empty buffer.
                    if (iv.length == 12) {
                        // Output is the IV followed by the ciphertext.
                        buffer = Arrays.copyOf(iv, iv.length + cipherText.length);
                        // copyOf has already put the IV in the first 12 slots and zero-filled the
                        // rest, which this copy overwrites. A 21-byte cipher output, for example,
                        // gives a 33-byte result.
                        System.arraycopy(cipherText, 0, buffer, iv.length, cipherText.length);
                        return buffer;
                    }
                }
                AppLog.error(TAG, StringDecoder.decode("").intern());
                return buffer;
            } catch (NoSuchAlgorithmException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (NoSuchPaddingException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (BadPaddingException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (IllegalBlockSizeException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (InvalidKeyException e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            } catch (Exception e) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + e.getMessage());
                return buffer;
            }
        }
    }
}
