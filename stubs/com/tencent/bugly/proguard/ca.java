// Stand-in for the Tencent Bugly SDK's utility ca (the SDK is not served): digests a file into upper-case hex.
package com.tencent.bugly.proguard;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class ca {

    private ca() {
    }

    /**
     * Returns the upper-case hex digest of the file with the given algorithm (e.g. MD5), or null on failure.
     */
    public static String a(File file, String algorithm) {
        if (file == null || !file.exists() || !file.canRead()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Throwable t) {
            X.a(t);
            return null;
        }
    }
}
