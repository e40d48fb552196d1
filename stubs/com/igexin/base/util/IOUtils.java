// Stand-in for the Getui push SDK's IOUtils (the SDK is not served): closes streams quietly.
package com.igexin.base.util;

import java.io.Closeable;

public final class IOUtils {

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
