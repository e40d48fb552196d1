// Stand-in for an obfuscated encoder of the Getui (igexin) SDK (the SDK is not served): Base64 of a request body.
package com.igexin.b.b;

import android.util.Base64;

public final class a {
    private a() {
    }

    public static byte[] b(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
