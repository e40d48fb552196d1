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

    public static String readCache(Context context) {
        String str = null;
        if (new File(getCachePath(context)).exists()) {
            FileInputStream fileInputStream = null;
            byte[] bArr = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = null;
            byte[] byteArray;
            try {
                fileInputStream = new FileInputStream(getCachePath(context));
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = fileInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(bArr, 0, read);
                }
                byteArray = byteArrayOutputStream.toByteArray();
                str = new String(CryptoUtils.decryptPayload(byteArray), StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                GtcLogger.fileError(e);
            } finally {
                // Both streams are closed on every path; close failures are only logged
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e4) {
                        GtcLogger.fileError(e4);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e5) {
                        GtcLogger.fileError(e5);
                    }
                }
            }
        }
        return str;
    }

    // Creates the cache directory if needed; returns null without a context
    private static String getCachePath(Context context) {
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + StringDecoder._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath() + File.separator + context.getPackageName() + StringDecoder._se_v1("").intern();
        }
        return null;
    }

}
