// Stand-in for the OPPO/heytap push SDK's intent extra reader (the SDK is not served): the push service that would encode
// the extras is not rebuilt, so they arrive as plain text and are handed back unchanged.
package com.heytap.mcssdk.utils;

public final class IntentExtras {

    private IntentExtras() {
    }

    public static String decode(String value) {
        return value;
    }
}
