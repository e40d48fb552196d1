// Stand-in for the Getui (igexin) SDK's DigestUtils (the SDK is not served): MD5 digests as hex text.
package com.igexin.common.digest;

import com.igexin.base.util.PrefsHelper;

public final class DigestUtils {
    private DigestUtils() {
    }

    public static String digest(String text) {
        return PrefsHelper.deriveKey(text == null ? "" : text);
    }
}
