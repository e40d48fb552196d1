package com.huawei.hms.framework.network.grs.utils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecker {
    private static final String TAG = "";

    /**
     * Checks whether the expiry time has passed.
     *
     * @param expire Expiration Time.
     * @return True / false [Invalid / valid]
     */
    public static boolean isExpired(Long expire) {
        if (expire == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long expireLong = expire;
            if (expireLong - System.currentTimeMillis() < 0) {
                Logger.v(TAG, StringDecoder._se_v1("").intern());
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }

        Logger.v(TAG, StringDecoder._se_v1("").intern());
        return false;
    }

    /**
     * Checks whether the expiry time has passed once the offset is added to the current time.
     *
     * @param expire Expiration Time.
     * @param expireOffsets Offset added to the current time.
     * @return True / false [Invalid / valid]
     */
    public static boolean isExpiredWithOffset(Long expire, final long expireOffsets) {
        if (expire == null) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long expireLong = expire;
            if (expireLong - (System.currentTimeMillis() + expireOffsets) < 0) {
                return true;
            }
        } catch (NumberFormatException e) {
            Logger.v(TAG, StringDecoder._se_v1("").intern());
            return true;
        }
        Logger.v(TAG, StringDecoder._se_v1("").intern());
        return false;
    }
}
