// Stand-in for the Getui (igexin) SDK's DataCodec (the SDK is not served): XOR of data with a repeated key.
package com.igexin.base.common.crypto;

import java.nio.charset.StandardCharsets;

public final class DataCodec {
    private DataCodec() {
    }

    public static byte[] encode(byte[] data, String key) {
        if (data == null || key == null || key.isEmpty()) {
            return data;
        }
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
