// Stand-in for an obfuscated IO helper of the Getui (igexin) SDK (the SDK is not served): quiet close and compression.
package com.igexin.b.a.b;

import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.base.util.IOUtils;

import java.io.Closeable;

public final class g {
    private g() {
    }

    public static void a(Closeable closeable) {
        IOUtils.close(closeable);
    }

    public static byte[] a(byte[] data) {
        return ByteUtils.compress(data);
    }
}
