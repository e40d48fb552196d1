// Stand-in for the OPPO/heytap push SDK's Base64 codec (the SDK is not served): the BaseBlockCodec subclass that
// reads the intent extras the OPPO push service encodes (RFC 4648 alphabet, no line breaks).
package com.heytap.mcssdk.codec;

public class Base64Codec extends BaseBlockCodec {
    private static final byte[] ENCODE_TABLE =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final int MASK_6BITS = 63;

    static {
        java.util.Arrays.fill(DECODE_TABLE, (byte) -1);
        for (int i = 0; i < ENCODE_TABLE.length; i++) {
            DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
        }
    }

    private int bitWorkArea;

    public Base64Codec() {
        super(3, 4, 0, 0);
    }

    @Override
    public void encodeBlock(byte[] input, int offset, int length) {
        if (eof) {
            return;
        }
        if (length < 0) {
            eof = true;
            if (modulus == 0) {
                return;
            }
            ensureCapacity(4);
            if (modulus == 1) {
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 2) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea << 4) & MASK_6BITS];
                buffer[pos++] = pad;
            } else {
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 10) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 4) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea << 2) & MASK_6BITS];
            }
            buffer[pos++] = pad;
            return;
        }
        for (int i = 0; i < length; i++) {
            ensureCapacity(4);
            modulus = (modulus + 1) % 3;
            bitWorkArea = (bitWorkArea << 8) + (input[offset++] & MASK_8BITS);
            if (modulus == 0) {
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 18) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 12) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[(bitWorkArea >> 6) & MASK_6BITS];
                buffer[pos++] = ENCODE_TABLE[bitWorkArea & MASK_6BITS];
            }
        }
    }

    @Override
    public void decodeBlock(byte[] input, int offset, int length) {
        if (eof) {
            return;
        }
        if (length < 0) {
            eof = true;
        }
        for (int i = 0; i < length; i++) {
            ensureCapacity(3);
            byte b = input[offset++];
            if (b == pad) {
                eof = true;
                break;
            }
            if (isInAlphabet(b)) {
                modulus = (modulus + 1) % 4;
                bitWorkArea = (bitWorkArea << 6) + DECODE_TABLE[b];
                if (modulus == 0) {
                    buffer[pos++] = (byte) ((bitWorkArea >> 16) & MASK_8BITS);
                    buffer[pos++] = (byte) ((bitWorkArea >> 8) & MASK_8BITS);
                    buffer[pos++] = (byte) (bitWorkArea & MASK_8BITS);
                }
            }
        }
        if (eof && modulus != 0) {
            ensureCapacity(3);
            if (modulus == 2) {
                buffer[pos++] = (byte) ((bitWorkArea >> 4) & MASK_8BITS);
            } else if (modulus == 3) {
                buffer[pos++] = (byte) ((bitWorkArea >> 10) & MASK_8BITS);
                buffer[pos++] = (byte) ((bitWorkArea >> 2) & MASK_8BITS);
            }
        }
    }

    @Override
    public boolean isInAlphabet(byte b) {
        return b >= 0 && b < DECODE_TABLE.length && DECODE_TABLE[b] != -1;
    }
}
