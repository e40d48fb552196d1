/*
 * Checks whether a value read through StringCodec equals an expected constant. The last value read
 * is kept in a static field, and each fresh read is logged through UpdateLog.
 */
package com.huawei.updatesdk.common.env;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.log.UpdateLog;

public class TokenVerifier {
    /**
     * Holds the last value read and is overwritten on every mismatch, even by an empty result.
     */
    private static String cachedToken = "";

    // The cached value is reused only when it already matches; otherwise it is read again.
    public static boolean verify() {
        String expected = StringDecoder._se_v1("").intern();
        if (expected.equals(cachedToken)) {
            return true;
        }

        cachedToken = StringCodec.get(StringDecoder._se_v1("").intern(), "");
        String logMsg = StringDecoder._se_v1("").intern() + cachedToken;
        UpdateLog.info(StringDecoder._se_v1("").intern(), logMsg);

        // An empty read returns false without comparing.
        if (!TextUtils.isEmpty(cachedToken)) {
            return expected.equals(cachedToken);
        }
        return false;
    }
}
