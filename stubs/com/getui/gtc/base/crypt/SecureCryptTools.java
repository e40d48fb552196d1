// Stand-in for the Getui GTC SDK's SecureCryptTools (the SDK is not served): AES/CBC with a per-install key kept in private preferences; the IV leads the output.
package com.getui.gtc.base.crypt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.getui.gtc.base.GtcProvider;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class SecureCryptTools {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureCryptTools instance = new SecureCryptTools();
    private SecretKey key;

    public static SecureCryptTools getInstance() {
        return instance;
    }

    private synchronized SecretKey key() throws GeneralSecurityException {
        if (key == null) {
            SharedPreferences prefs = GtcProvider.context().getSharedPreferences("gtc_secure", Context.MODE_PRIVATE);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                key = CryptTools.generateKey("AES", 128);
                prefs.edit().putString("key", Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP)).apply();
            } else {
                key = CryptTools.wrapperKey("AES", Base64.decode(stored, Base64.NO_WRAP));
            }
        }
        return key;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] content = CryptTools.encrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), data);
        byte[] out = new byte[iv.length + content.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(content, 0, out, iv.length, content.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        System.arraycopy(data, 0, iv, 0, iv.length);
        byte[] content = new byte[data.length - iv.length];
        System.arraycopy(data, iv.length, content, 0, content.length);
        return CryptTools.decrypt(TRANSFORMATION, key(), new IvParameterSpec(iv), content);
    }
}
