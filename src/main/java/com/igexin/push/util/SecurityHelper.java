/*
 * Holds process-wide key material loaded from SecurityUtils and provides thin wrappers for
 * encryption, signing, hashing and packet digests. The static initializer loads keyBytes and
 * signKey and sets ready only when the keys and every derived value are non-null. It records any
 * failure text in errorMsg, which DeviceStats appends to its record. initSecurity repeats the load
 * later on request. Wrappers that pass keyBytes or signKey use whatever is stored at the time,
 * which is null when the native load did not succeed.
 */
package com.igexin.push.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.base.common.crypto.DataCodec;
import com.igexin.base.common.log.Logger;
import com.igexin.push.message.PushPacket;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class SecurityHelper {
    private static final String tag;
    private static byte[] keyBytes = null;
    private static byte[] signKey = null;
    private static boolean ready = false;
    /**
     * nextCounter returns the value and then increments it, so the first call returns 0. After
     * Integer.MAX_VALUE the value wraps to a negative number.
     */
    private static int counter = 0;
    private static final int blockSize = 200;
    /**
     * Filled by the static initializer: first the exception message, then SecurityUtils.errorMsg
     * if that is still empty, then a fixed text when ready is false and nothing else was set.
     */
    public static String errorMsg = "";

    public static boolean isReady() {
        return ready;
    }

    // 11-byte header followed by the packet payload, then digested
    public static byte[] buildPacket(PushPacket packet, int packetId, int msgType) {
        // Header layout: packetId at offset 0 (4 bytes), msgType at 4 (4 bytes), length at 8 (2
        // bytes), type at 10, then the payload from 11. A 5-byte payload gives a 16-byte buffer.
        // The length is cast to short, so 70000 would be stored as 4464.
        byte[] packetBytes = new byte[packet.length + 11];
        ByteUtils.writeInt(packetId, packetBytes, 0);
        ByteUtils.writeInt(msgType, packetBytes, 4);
        ByteUtils.writeShort((short) packet.length, packetBytes, 8);
        packetBytes[10] = packet.type;
        ByteUtils.copy(packet.data, 0, packetBytes, 11, packet.length);
        // The caller gets the digest, not the packet bytes, and gets null if the algorithm is
        // unavailable.
        return digestBytes(packetBytes);
    }

    public static byte[] encodeData(byte[] data) {
        return DataCodec.encode(data, PushConfig.codecKey);
    }

    public static byte[] signData(byte[] data, byte[] sig) {
        return SecurityUtils.b(signKey, data, sig);
    }

    public static byte[] getPublicKeyBytes() {
        return SecurityUtils.h(keyBytes);
    }

    public static byte[] hashData(byte[] data) {
        return digest3(data);
    }

    public static byte[] decryptData(byte[] data, byte[] sig) {
        return SecurityUtils.c(signKey, data, sig);
    }

    public static byte[] getRuntimeInfo() {
        return SecurityUtils.j();
    }

    /**
     * Returns null instead of throwing when the digest cannot be computed.
     */
    public static byte[] digest3(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptData(byte[] data, byte[] sig) {
        return SecurityUtils.f(keyBytes, data, sig);
    }

    /**
     * Unlike the static initializer, this does not update errorMsg. If loadSuccess is false, ready
     * keeps its previous value.
     */
    public static boolean initSecurity() {
        try {
            if (SecurityUtils.loadSuccess) {
                keyBytes = SecurityUtils.e();
                signKey = SecurityUtils.a();
                // The checks short-circuit, so getKeyString, which also logs the key string, runs
                // only when all earlier values are non-null.
                ready = (keyBytes != null) && (signKey != null)
                        && (SecurityUtils.h(keyBytes) != null)
                        && (SecurityUtils.d(signKey) != null)
                        && (SecurityUtils.j() != null)
                        && (getKeyString() != null);
            }
        } catch (Throwable t) {
            Logger.log(tag + StringDecoder._se_v1("").intern() + t.toString());
            ready = false;
        }

        if (!ready) {
            Logger.log(tag + StringDecoder._se_v1("").intern());
        } else {
            Logger.log(tag + StringDecoder._se_v1("").intern());
        }

        return ready;
    }

    // Longer inputs are encrypted in 200-byte blocks, with 256 bytes reserved per block
    private static byte[] encryptChunked(byte[] data) {
        // Inputs of up to 214 bytes are encrypted in one call. Larger inputs are split into
        // 200-byte blocks. For example, 450 bytes become three blocks of 200, 200 and 50 bytes,
        // and the output has 3 × 256 = 768 bytes. Encrypted blocks are packed one after another,
        // so if they are shorter than 256 bytes, the tail of the array stays zero.
        int totalLen = data.length;
        if (totalLen <= 214) {
            return SecurityUtils.i(data);
        }

        int numBlocks = totalLen % 200 == 0 ? totalLen / 200 : totalLen / 200 + 1;
        byte[] result = new byte[numBlocks * 256];
        int resultOffset = 0;

        for (int i = 0; i < numBlocks; i++) {
            int blockSize = i < numBlocks - 1 ? 200 : totalLen - i * 200;
            byte[] block = new byte[blockSize];
            ByteUtils.copy(data, i * 200, block, 0, blockSize);
            byte[] encryptedBlock = SecurityUtils.i(block);
            int written = ByteUtils.copy(encryptedBlock, 0, result, resultOffset, encryptedBlock.length);
            resultOffset += written;
        }

        return result;
    }

    public static byte[] decryptWithKey(byte[] data, byte[] sig) {
        return SecurityUtils.g(keyBytes, data, sig);
    }

    public static int nextCounter() {
        return counter++;
    }

    private static byte[] digestBytes(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder._se_v1("").intern());
            return digest.digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] computeMac(byte[] data, byte[] key) {
        return SecurityUtils.m(data, key);
    }

    /**
     * The identifier bytes come first and the key part after them. The result is Base64 with no
     * line breaks. If SecurityUtils.d returns null, keyPart.length throws NullPointerException.
     */
    public static String getAuthToken() {
        byte[] keyPart = SecurityUtils.d(signKey);
        byte[] idBytes = AppInfo.getIdentifier().getBytes();
        byte[] combined = new byte[keyPart.length + idBytes.length];
        int offset = 0;
        offset = ByteUtils.copy(idBytes, 0, combined, offset, idBytes.length);
        ByteUtils.copy(keyPart, 0, combined, offset, keyPart.length);
        return Base64.encodeToString(combined, Base64.NO_WRAP);
    }

    private static byte[] unwrapData(byte[] data, byte[] sig) {
        return SecurityUtils.l(data, sig);
    }

    private static byte[] getSecretBytes() {
        return SecurityUtils.a();
    }

    private static byte[] getKeyBytes() {
        return SecurityUtils.e();
    }

    private static byte[] getSignBytes() {
        return SecurityUtils.d(signKey);
    }

    /**
     * Logs the decoded key string before returning it.
     */
    private static String getKeyString() {
        byte[] raw = SecurityUtils.k();
        if (raw != null) {
            String result = new String(raw);
            Logger.log(tag + StringDecoder._se_v1("").intern() + result);
            return result;
        }
        return null;
    }

    /**
     * The input bytes come first, followed by the salt. With an empty salt, the digest covers the
     * input alone.
     */
    public static String digestEncode(String input, byte[] salt) {
        byte[] inputBytes = input.getBytes();
        byte[] combined = new byte[inputBytes.length + salt.length];
        int offset = ByteUtils.copy(inputBytes, 0, combined, 0, inputBytes.length);
        if (salt.length > 0) {
            ByteUtils.copy(salt, 0, combined, offset, salt.length);
        }
        return Base64.encodeToString(digestBytes(combined), Base64.NO_WRAP);
    }

    static {
        tag = "";
        try {
            if (SecurityUtils.loadSuccess) {
                keyBytes = SecurityUtils.e();
                signKey = SecurityUtils.a();
                ready = (keyBytes != null) && (signKey != null)
                        && (SecurityUtils.h(keyBytes) != null)
                        && (SecurityUtils.d(signKey) != null)
                        && (SecurityUtils.j() != null)
                        && (getKeyString() != null);
            }
        } catch (Throwable t) {
            Logger.log(tag + StringDecoder._se_v1("").intern() + t.toString());
            ready = false;
            errorMsg = t.getMessage();
        }

        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = SecurityUtils.errorMsg;
        }

        if (!ready) {
            Logger.log(tag + StringDecoder._se_v1("").intern());
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = StringDecoder._se_v1("").intern();
            }
        } else {
            Logger.log(tag + StringDecoder._se_v1("").intern());
        }
    }
}
