// Stand-in for an obfuscated cipher of the Getui (igexin) SDK (the SDK is not served): AES decryption with a text key.
package com.igexin.b.a.a;

import com.igexin.base.core.crypto.CryptoUtil;

public final class a {
    private a() {
    }

    public static byte[] a(byte[] data, String key) {
        return CryptoUtil.decrypt(data, key);
    }
}
