/*
 * Turns strings into lowercase hex digests and masks strings for display. digest encodes the input
 * with a fixed charset, hashes it with a fixed MessageDigest algorithm name and hex-encodes the
 * result. An unsupported charset or algorithm returns null. mask keeps characters that fail
 * CHAR_PATTERN and replaces every second character that matches it.
 */
package com.huawei.hms.framework.network.grs.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtils {
    private static final String TAG = "";
    /**
     * Compiled once and used only by mask, where it is matched against one-character strings.
     */
    private static final Pattern CHAR_PATTERN = Pattern.compile(StringDecoder._se_v1("").intern());

    /**
     * Digests a string and returns the result hex-encoded.
     *
     * @param str Characters to be digested.
     * @return The hex-encoded digest, or null on failure.
     */
    public static String digest(final String str) {
        return digestWith(str, StringDecoder._se_v1("").intern());
    }

    private static String digestWith(final String str, final String algorithm) {
        byte[] dataBytes;
        try {
            // A null str throws here, because only UnsupportedEncodingException is caught.
            dataBytes = str.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
        MessageDigest messageDigest;
        try {
            // A new MessageDigest is fetched on each call, so no digest state is shared between
            // threads.
            messageDigest = MessageDigest.getInstance(algorithm);
            return toHex(messageDigest.digest(dataBytes));
        } catch (NoSuchAlgorithmException e) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
    }

    private static String toHex(final byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // The 0xff mask maps a signed byte to 0..255. For example, byte -1 becomes 255, giving
            // "ff" rather than "ffffffff".
            String hex = Integer.toHexString(0xff & hash[i]);
            // A byte below 16, such as 10 giving "a", produces one hex digit, so a fixed prefix is
            // appended before it.
            if (hex.length() == 1) {
                hexString.append(StringDecoder._se_v1("").intern());
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Mask a string. Every second character that matches the pattern is masked;
     * other characters are kept as they are.
     *
     * @param str Characters to be masked.
     * @return The masked string.
     */
    public static String mask(final String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // A one-character input returns a fixed replacement, whether or not that character matches
        // the pattern.
        if (str.length() == 1) {
            return StringDecoder._se_v1("").intern();
        }
        StringBuffer result = new StringBuffer();
        // Counts only matching characters, starting at 1, so the 2nd, 4th and later even-numbered
        // matches are replaced.
        int index = 1;
        for (int strIndex = 0; strIndex < str.length(); strIndex++) {
            char aChar = str.charAt(strIndex);
            String aStr = aChar + "";
            // For example, if 'a', 'b' and 'c' match but '-' does not, "ab-c" keeps 'a', replaces
            // 'b', keeps '-' without advancing the count, and keeps 'c' as the third match.
            if (!CHAR_PATTERN.matcher(aStr).matches()) {
                result.append(aStr);
                continue;
            }
            if (index++ % 2 == 0) {
                aStr = StringDecoder._se_v1("").intern();
            }
            result.append(aStr);
        }
        return result.toString();
    }
}
