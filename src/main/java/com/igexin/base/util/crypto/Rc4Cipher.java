/*
 * Implements the RC4 stream cipher. crypt runs the key-scheduling pass over a 256-entry
 * permutation, then XORs each data byte with the next keystream byte, so the same call both
 * encrypts and decrypts. isValidKey is the check crypt applies to the key before doing any work.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
    private static void swap(int[] values, int i, int j) {
        int tmp = values[i];
        values[i] = values[j];
        values[j] = tmp;
    }

    // a key is accepted if it has 1..256 bytes and the byte value 14 occurs at most three times
    public static boolean isValidKey(byte[] key) {
        // An empty key, or one longer than 256 bytes, fails here; a null key throws
        // NullPointerException on the length read.
        int keyLen = key.length;
        if (keyLen <= 0 || keyLen > 256) return false;
        int insecureCount = 0;
        for (byte b : key) {
            if (((int) b & 0xFF) == 14) {
                insecureCount++;
                if (insecureCount > 3) return false;
            }
        }
        return true;
    }

    public static byte[] crypt(byte[] data, byte[] key) {
        // An invalid key and empty data both throw IllegalArgumentException, so callers never get
        // an empty array back.
        if (!isValidKey(key)) throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        if (data.length <= 0) throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) state[i] = i;
        int len = key.length;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Key bytes are masked to 0..255 and repeated cyclically; with a 5-byte key, i = 7
            // uses key[2].
            j = (j + state[i] + (key[i % len] & 0xFF)) % 256;
            swap(state, i, j);
        }
        int i = 0;
        j = 0;
        int dataLen = data.length;
        byte[] result = new byte[dataLen];
        for (int k = 0; k < dataLen; k++) {
            i = (i + 1) % 256;
            j = (j + state[i]) % 256;
            swap(state, i, j);
            // The keystream index is the sum of the two swapped entries mod 256; for example, 200
            // + 100 gives 44.
            int keyPos = (state[i] + state[j]) % 256;
            result[k] = (byte) (state[keyPos] ^ data[k]);
        }
        return result;
    }
}
