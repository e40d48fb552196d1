// Stand-in for the vivo push SDK's obfuscated key helper `u` (the SDK is not served): encodes a public key as Base64.
package com.vivo.push.util;

import android.util.Base64;

import java.security.PublicKey;

public final class u {
    private u() {
    }

    public static String a(PublicKey key) {
        if (key == null) {
            return null;
        }
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }
}
