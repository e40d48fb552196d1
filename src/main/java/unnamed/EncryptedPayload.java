/*
 * Holds a byte array produced by CipherUtils.process from a transformation, a key, an iv and a
 * payload. fromString first turns an encoded string into bytes through ByteConverter.toBytes,
 * while fromBytes uses the bytes as given. The last argument to process is true on API O and above
 * and false below it, and each branch logs to AppLog first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

public class EncryptedPayload {
    public static final String TAG = "";
    /**
     * Null until init or initEncrypted runs; both factories run one of them before returning.
     */
    public byte[] data;

    public EncryptedPayload() {
        this.data = null;
    }

    public static EncryptedPayload fromString(String transformation, String key, String iv, String encoded) {
        EncryptedPayload encryptedPayload = new EncryptedPayload();
        encryptedPayload.init(transformation, key, iv, encoded);
        return encryptedPayload;
    }

    public static EncryptedPayload fromBytes(String transformation, String key, String iv, byte[] payload) {
        EncryptedPayload encryptedPayload = new EncryptedPayload();
        encryptedPayload.initEncrypted(transformation, key, iv, payload);
        return encryptedPayload;
    }

    public final void init(String transformation, String key, String iv, String encoded) {
        initEncrypted(transformation, key, iv, ByteConverter.toBytes(encoded));
    }

    @SuppressLint({"NewApi"})
    public final void initEncrypted(String transformation, String key, String iv, byte[] payload) {
        // API level picks the final flag passed to CipherUtils.process; the other arguments are
        // passed unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            AppLog.d(TAG, StringDecoder._se_v1("").intern());
            this.data = CipherUtils.process(transformation, key, iv, payload, false);
            return;
        }
        AppLog.d(TAG, StringDecoder._se_v1("").intern());
        this.data = CipherUtils.process(transformation, key, iv, payload, true);
    }

    public byte[] getData() {
        // Returns a copy, so callers cannot change the stored bytes; calling this before any init
        // throws NullPointerException.
        return this.data.clone();
    }
}
