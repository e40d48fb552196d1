// Stand-in for the Getui GTC SDK's IOUtils (the SDK is not served): Base64 encoding and quiet closing.
package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

public final class IOUtils {

    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
