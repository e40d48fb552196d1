/*
 * Maps a numeric status code to a fixed message string. Eleven specific codes, spread over the
 * 1000, 1200, 2000, 2100 and 2200 ranges, each have their own string, and messageFor is static and
 * keeps no state.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

public final class StatusMessages {

    public static String messageFor(int status) {
        switch (status) {
            case 1000:
                return StringDecoder._se_v1("").intern();

            case 2000:
                return StringDecoder._se_v1("").intern();

            case 2100:
                return StringDecoder._se_v1("").intern();

            case 2101:
                return StringDecoder._se_v1("").intern();

            case 1203:
                return StringDecoder._se_v1("").intern();

            case 1202:
                return StringDecoder._se_v1("").intern();

            case 1201:
                return StringDecoder._se_v1("").intern();

            case 2201:
                return StringDecoder._se_v1("").intern();

            case 2202:
                return StringDecoder._se_v1("").intern();

            case 2203:
                return StringDecoder._se_v1("").intern();

            case 2204:
                return StringDecoder._se_v1("").intern();

            // Any other code, including zero or negatives, gets a fixed prefix followed by the
            // decimal status, so 42 yields that prefix then 42.
            default:
                return StringDecoder._se_v1("").intern() + status;
        }
    }
}
