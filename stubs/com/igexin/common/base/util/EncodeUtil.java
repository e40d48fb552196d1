// Stand-in for the Getui (igexin) SDK's EncodeUtil (the SDK is not served): Base64 encoding of bytes.
package com.igexin.common.base.util;

import android.util.Base64;

public final class EncodeUtil {
    private EncodeUtil() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
