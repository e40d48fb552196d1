// Stand-in for the HMS SDK's FileUtil (the SDK is not served): checks a file against its SHA-256 hash.
package com.huawei.hms.utils;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean verifyHash(String hash, File file) {
        if (hash == null || file == null || !file.isFile()) {
            return false;
        }
        return hash.equalsIgnoreCase(com.huawei.updatesdk.util.FileUtil.computeFileDigest(file.getPath(), "SHA-256"));
    }
}
