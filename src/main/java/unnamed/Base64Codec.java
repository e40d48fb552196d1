/*
 * Delegates to Base64Utils, passing android.util.Base64's NO_WRAP flag.
 */
package unnamed;

import android.util.Base64;

/** 把字节编码成不换行的 Base64 文字。 */
public final class Base64Codec {
    private Base64Codec() {}

    public static String encode(byte[] data) {
        return Base64Utils.encode(data, Base64.NO_WRAP);
    }
}
