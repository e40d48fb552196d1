// Stand-in for an obfuscated key wrapper of the Getui (igexin) SDK (the SDK is not served): encodes key bytes with the SDK data codec.
package com.igexin.push.f;

import com.igexin.push.util.SecurityHelper;

public final class h {
    private h() {
    }

    public static byte[] a(byte[] key) {
        return SecurityHelper.encodeData(key);
    }
}
