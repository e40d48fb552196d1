/*
 * Computes a two-step match of looked-up values once and caches it in a static field, so
 * StringCodec is only queried until a result is stored.
 */
package com.huawei.updatesdk.common.env;

import apkmanager.stringen.v1.StringDecoder;

public class EnvironmentProbe {
    /**
     * -1 means not yet computed; it is replaced by 0 or 1 and never reset.
     */
    private static int state = -1;

    // Computed once: 0 when both looked-up values match their expected values, otherwise 1.
    public static int getState() {
        if (state == -1) {
            String actual = StringCodec.get(StringDecoder._se_v1("").intern(), "");

            if (StringDecoder._se_v1("").intern().equals(actual)) {
                // This second lookup runs only after the first one matched.
                String expected = StringCodec.get(StringDecoder._se_v1("").intern(), "");
                boolean matches = StringDecoder._se_v1("").intern().equals(expected);
                state = matches ? 0 : 1;
            } else {
                state = 1;
            }
        }
        return state;
    }
}
