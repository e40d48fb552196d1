// Stand-in for the vivo push SDK's obfuscated value encoder `a` (the SDK is not served): encrypts an intent value for the push service
// with the client's keystore key (KeyStoreManager), as Base64 of the IV and the ciphertext.
package com.vivo.push.util;

import android.content.Context;
import android.util.Base64;

import com.vivo.push.crypto.KeyProvider;
import com.vivo.push.crypto.KeyStoreManager;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public final class a {
    private static a instance;
    private final KeyProvider keyProvider;

    private a(KeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(new KeyStoreManager());
        }
        return instance;
    }

    public final String a(String value) {
        if (value == null) {
            return null;
        }
        SecretKey key = this.keyProvider.getOrCreateKey();
        if (key == null) {
            Logger.error("a", "no keystore key to encode with");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.error("a", "cannot encode", e);
            return null;
        }
    }
}
