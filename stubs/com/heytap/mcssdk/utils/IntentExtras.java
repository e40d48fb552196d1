// Stand-in for the OPPO/heytap push SDK's intent extra reader (the SDK is not served): the OPPO push service sends
// the extras Base64-encoded; they are decoded with the SDK's BaseBlockCodec subclass.
package com.heytap.mcssdk.utils;

import com.heytap.mcssdk.codec.Base64Codec;

import org.apache.commons.codec.binary.StringUtils;

public final class IntentExtras {

    private IntentExtras() {
    }

    public static String decode(String value) {
        return StringUtils.newStringUtf8(new Base64Codec().decodeString(value));
    }
}
