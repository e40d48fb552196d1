/*
 * Reads an encrypted cache file kept under the path GtcProvider.getSdcardPath returns, and gives
 * back its text after decryption. readCache gets the file location from getCachePath, loads the
 * whole file into memory, decrypts it with CryptoUtils.decryptPayload and decodes the bytes with a
 * charset name from StringDecoder. Any failure is logged through GtcLogger and leaves the result
 * null.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.crypto.CryptoUtils;
import com.getui.gtc.logging.GtcLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class CacheFileReader {

    /**
     * Returns null when the file is absent, or when reading, decrypting or decoding throws.
     */
    public static String readCache(Context context) {
        String content = null;
        // getCachePath runs again when the stream is opened, so its directory check and mkdirs run
        // twice per call.
        if (new File(getCachePath(context)).exists()) {
            FileInputStream fileInputStream = null;
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = null;
            byte[] payload;
            try {
                fileInputStream = new FileInputStream(getCachePath(context));
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Each pass copies only the count read returned, so a 1300-byte file is written as
                // 1024 bytes and then 276. The loop stops when read returns -1.
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                payload = byteArrayOutputStream.toByteArray();
                content = new String(CryptoUtils.decryptPayload(payload), StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                GtcLogger.fileError(e);
            } finally {
                // Both streams are closed on every path; close failures are only logged
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        GtcLogger.fileError(e);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e) {
                        GtcLogger.fileError(e);
                    }
                }
            }
        }
        return content;
    }

    // Creates the cache directory if needed; returns null without a context
    private static String getCachePath(Context context) {
        if (context != null) {
            File cacheDir = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The path is the directory, a separator, the package name and a StringDecoder suffix,
            // so each package gets its own file in the shared directory.
            return cacheDir.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder._se_v1("").intern();
        }
        return null;
    }

}
