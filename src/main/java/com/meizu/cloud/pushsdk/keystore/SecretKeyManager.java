/*
 * Keeps a per-install 128-bit symmetric key, encrypts it with a downloaded public key, and
 * encrypts caller data with the symmetric key. The constructor runs once through init. It reads
 * saved key material from one preferences file and the public key from a second. When no symmetric
 * key exists it generates one, first fetching the public key over HTTP if none is stored; when
 * only the encrypted copy is missing, it re-encrypts the existing key. Each key is held both as
 * raw bytes and as NO_WRAP Base64 text, and the text form is what goes to preferences.
 */
package com.meizu.cloud.pushsdk.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecretKeyManager {
    private final  SharedPreferences keyPrefs;
    private final  SharedPreferences publicKeyPrefs;
    /**
     * Raw key bytes used by encrypt; aesKeyBase64 holds the same key as Base64 text, and
     * loadLocalKeys and generateAesKey each set both together.
     */
    private byte[] aesKey;
    private byte[] aesKeyBase64;
    /**
     * The symmetric key encrypted with publicKey; stays null until loaded from preferences or
     * produced by encryptAesKey.
     */
    private byte[] encryptedKey;
    private byte[] encryptedKeyBase64;
    /**
     * Caller-supplied value kept as platform-default-charset bytes and mirrored in keyPrefs.
     */
    private byte[] storedValue;
    private PublicKey publicKey;
    private long lastTime = 0;
    /**
     * Singleton created by init and returned by getInstance.
     */
    private static SecretKeyManager instance;
    private static final Object instanceLock = new Object();

    private SecretKeyManager(Context context) {
        this.keyPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
        this.publicKeyPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), 0);
        // Integer.parseInt throws NumberFormatException if the stored string is not a decimal
        // integer, which aborts construction and so init.
        int expiresTime = Integer.parseInt(this.keyPrefs.getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
        this.keyPrefs.getLong(StringDecoder._se_v1("").intern(), 0);
        // Must run before the checks below, which decide what to generate from the fields it
        // fills.
        loadLocalKeys();

        if (aesKey == null || aesKey.length == 0) {
            // aes key not generated
            publicKey = loadPublicKey(context);
            if (publicKey != null) {
                setupKeys();
            } else {
                // fetch public key again
                keyPrefs.edit().clear().apply();
                try {
                    // apply in fetchPublicKey updates the in-memory preferences at once, so the
                    // reload on the next line sees the new key without waiting for the disk write.
                    // An IOException is only printed and leaves the manager without a key, so
                    // encrypt then returns null.
                    fetchPublicKey();
                    publicKey = loadPublicKey(context);
                    if (publicKey != null) {
                        setupKeys();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (encryptedKey == null || encryptedKey.length == 0) {
            // encrypted aes key not generated
            publicKey = loadPublicKey(context);
            // The existing key bytes are reused unchanged; only the encrypted copy is rebuilt.
            // Without a stored public key the encrypted copy stays missing.
            if (publicKey != null) {
                encryptAesKey();
            }
        }
    }


    public static SecretKeyManager getInstance() {
        // init must have been called first; otherwise this throws IllegalStateException.
        if (instance == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        return instance;
    }

    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            // Reads one byte at a time until -1 marks the end of the stream; toString decodes the
            // whole buffer with the platform default charset. A failed read returns null.
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                bo.close();
            } catch (IOException ex) {
            }
        }
    }

    public static void init(Context context) {
        // The outer test skips locking once the instance exists; the inner one stops two threads
        // that both passed it from constructing twice. Later calls, with any context, do nothing.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new SecretKeyManager(context);
                }
            }
        }
    }

    private PublicKey loadPublicKey(Context context) {
        logDebug(StringDecoder._se_v1("").intern());
        String publicKeyString = publicKeyPrefs.getString(StringDecoder._se_v1("").intern(), "");
        // A missing or empty entry yields null, which the constructor treats as needing a
        // download.
        if (!TextUtils.isEmpty(publicKeyString)) {
            try {
                // Text that is not valid Base64 makes decode throw IllegalArgumentException, which
                // is not caught here; decodable bytes that are not a valid X.509 key spec are
                // printed and give null.
                byte[] decoded = Base64.decode(publicKeyString, Base64.NO_WRAP);

                KeyFactory factory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
                PublicKey pubKey = factory.generatePublic(new X509EncodedKeySpec(decoded));

                return pubKey;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    private void logDebug(String message) {
        DebugLogger.d(StringDecoder._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), message);
    }

    // Downloads the public key and stores it in the public key preferences
    private void fetchPublicKey() throws IOException {
        InputStream is = null;

        URL url;
        try {
            // If the address cannot be parsed, the method returns without storing anything.
            url = new URL(StringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setUseCaches(false);
        try {
            // A ProtocolException is only printed, and the connection keeps its default request
            // method.
            conn.setRequestMethod(StringDecoder._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        conn.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        try {
            int response = conn.getResponseCode();
            logDebug(StringDecoder._se_v1("").intern() + response);
            is = conn.getInputStream();

            if (is != null) {
                String stringResult = readStream(is);
                logDebug(StringDecoder._se_v1("").intern() + stringResult);

                if (!TextUtils.isEmpty(stringResult)) {
                    try {
                        JSONObject object = new JSONObject(stringResult);
                        int code = object.getInt(StringDecoder._se_v1("").intern());
                        // The key is stored only when the body's integer code field equals 200.
                        // Another code leaves the preferences unchanged; a missing field or
                        // malformed JSON also leaves them unchanged and is logged as an error.
                        if (code == 200) {
                            String key = object.getString(StringDecoder._se_v1("").intern());

                            SharedPreferences.Editor editor = publicKeyPrefs.edit();
                            editor.putString(StringDecoder._se_v1("").intern(), key);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                }
            }

            conn.disconnect();
        }
    }

    private void loadLocalKeys() {
        logDebug(StringDecoder._se_v1("").intern());
        // Each of the three entries is optional; an empty one leaves its field null.
        String stringValue = this.keyPrefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + stringValue);

        if (!TextUtils.isEmpty(stringValue)) {
            this.storedValue = stringValue.getBytes();
        }

        stringValue = this.keyPrefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + stringValue);
        if (!TextUtils.isEmpty(stringValue)) {
            this.encryptedKeyBase64 = stringValue.getBytes();
            // Invalid Base64 text makes decode throw IllegalArgumentException, which escapes to
            // the constructor.
            this.encryptedKey = Base64.decode(encryptedKeyBase64, Base64.NO_WRAP);
        }

        stringValue = this.keyPrefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(stringValue)) {
            this.aesKeyBase64 = stringValue.getBytes();
            // A non-empty entry here is what lets the constructor skip key generation.
            this.aesKey = Base64.decode(aesKeyBase64, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());
        }
    }

    private void setupKeys() {
        // Order matters: encryptAesKey encrypts whatever aesKey holds, so the new key must exist
        // first.
        generateAesKey();
        encryptAesKey();
    }

    private void generateAesKey() {
        try {
            String algorithm = StringDecoder._se_v1("");
            KeyGenerator keyGen = KeyGenerator.getInstance(algorithm.intern());
            int keySize = 128;
            // 128 bits gives a 16-byte key.
            keyGen.init(keySize);

            Key key = keyGen.generateKey();
            // Any failure is printed and leaves aesKey as it was, null on the constructor path,
            // with nothing saved.
            this.aesKey = key.getEncoded();
            this.aesKeyBase64 = Base64.encode(aesKey, Base64.NO_WRAP);

            logDebug(StringDecoder._se_v1("").intern());

            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(StringDecoder._se_v1("").intern(), new String(aesKeyBase64));
            editor.apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void encryptAesKey() {
        try {
            String algorithm = StringDecoder._se_v1("");
            Cipher cipher = Cipher.getInstance(algorithm.intern());

            // Needs publicKey loaded; both call paths check it for null before calling.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // If doFinal throws, encryptedKey and its Base64 form keep their earlier values and
            // nothing is written.
            encryptedKey = cipher.doFinal(aesKey);


            encryptedKeyBase64 = Base64.encode(encryptedKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern() + new String(encryptedKeyBase64));

            SharedPreferences.Editor editor = keyPrefs.edit();
            editor.putString(StringDecoder._se_v1("").intern(), new String(encryptedKeyBase64));
            editor.apply();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    public void setStoredValue(String aStoredValue) {
        // A null argument throws NullPointerException before anything is saved; the string stored
        // is rebuilt from the default-charset bytes.
        this.storedValue = aStoredValue.getBytes();

        SharedPreferences.Editor editor = keyPrefs.edit();
        String storedValueString = new String(storedValue);
        editor.putString(StringDecoder._se_v1("").intern(), storedValueString);
        editor.apply();
    }

    public byte[] encrypt(byte[] clean) {
        // Returns null after logging when no key was loaded or generated, for example after a
        // failed public key download.
        if (aesKey == null || aesKey.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }

        // Both null and zero-length input give null rather than an empty ciphertext.
        if (clean == null || clean.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }

        logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(clean, Base64.NO_WRAP)));
        logDebug(StringDecoder._se_v1("").intern());

        byte[] encrypted = null;
        try {
            String algorithm = StringDecoder._se_v1("");
            Cipher cipher = Cipher.getInstance(algorithm.intern());

            SecretKeySpec key = new SecretKeySpec(aesKey, StringDecoder._se_v1("").intern());
            // the key bytes also serve as the IV
            IvParameterSpec iv = new IvParameterSpec(aesKey);
            // With a key from generateAesKey the IV is 16 bytes; if the cipher rejects the key or
            // IV length, init throws, the exception is printed and null is returned.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            encrypted = cipher.doFinal(clean);

            logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(encrypted, Base64.NO_WRAP)));
            logDebug(StringDecoder._se_v1("").intern());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }

        // Null whenever any cipher step failed, so callers must check for null beyond the guard
        // cases above.
        return encrypted;
    }

    public byte[] getEncryptedKeyBase64() {
        // Returns the field itself, not a copy; null until an encrypted key was loaded or
        // produced.
        return encryptedKeyBase64;
    }

    public byte[] getStoredValue() {
        // Also the internal array; null until a value was loaded or set.
        return storedValue;
    }

}
