// Stand-in for the Getui (igexin) SDK's batch item (the SDK is not served): one typed text entry of a BatchPacket.
package com.igexin.push.message;

import java.nio.charset.StandardCharsets;

public final class ExtraItem {
    public byte type;
    public String value;

    /** Layout: type byte, two-byte length, UTF-8 text. */
    public byte[] encode() {
        byte[] text = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[3 + text.length];
        out[0] = type;
        out[1] = (byte) (text.length >>> 8);
        out[2] = (byte) text.length;
        System.arraycopy(text, 0, out, 3, text.length);
        return out;
    }
}
