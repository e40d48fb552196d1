/*
 * Encrypts a byte array with a key built directly from the bytes of a seed string, after checking
 * the seed's byte length and how many of its bytes equal 14.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.crypt.CryptTools;

import javax.crypto.SecretKey;

/**
 * 加密工具类.
 */
public final class CipherHelper {
    /**
       * 自定义密钥生成逻辑产生密钥加密明文
       * 
       * @param text 明文
       * @param seno 密钥种子
       * @return 密文, 失败时为 null
       */
    public static byte[] encrypt(byte[] text, String seno) {
        // getBytes uses the platform default charset, so the 1 to 256 limit counts bytes, not
        // characters.
        byte[] seedBytes = seno.getBytes();
        int numWords = seedBytes.length;
        boolean valid = false;
        // 种子长度须在 1~256 之间, 且值为 14 的字节不超过 3 个
        if ((numWords > 0) && (numWords <= 256)) {
            int zeros = 0;
            int i = 0;
            for (i = 0; i < numWords; i++)
                if (((short) (seedBytes[i] & 0xFF)) == 14) {
                    zeros++;
                    if (zeros > 3) {
                        break;
                    }
                }
            // i reaches numWords only if the loop ran to the end. Breaking on the fourth byte
            // equal to 14 leaves i smaller; for example, seed bytes 14,14,14,14 break at i = 3 and
            // are rejected.
            if (i >= numWords) {
                valid = true;
            }
        }
        if (!valid) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }
        if (text.length <= 0)
            throw new IllegalArgumentException(StringDecoder.decode("").intern());

        String algorithm = StringDecoder.decode("").intern();
        SecretKey key = CryptTools.wrapperKey(algorithm, seedBytes);

        try {
            // No IV is passed. Any failure prints the stack trace and the method returns null
            // instead of throwing.
            return CryptTools.encrypt(algorithm, key, null, text);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
