// Stand-in for the Getui (igexin) SDK's PrefsHelper (the SDK is not served): key derivation, encoding and stored settings.
package com.igexin.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.igexin.push.core.PushConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public final class PrefsHelper {
    private PrefsHelper() {
    }

    /** MD5 of the text as 32 lower-case hex digits. */
    public static String deriveKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Raw MD5 of the bytes. */
    public static byte[] deriveKey(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String generateKey() {
        return deriveKey(UUID.randomUUID().toString());
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] encodeBytes(byte[] data) {
        return encode(data);
    }

    public static String encodeString(String text, String fallback) {
        if (text == null) {
            return fallback;
        }
        return new String(encode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public static boolean isSameValue(long first, long second) {
        return first == second;
    }

    public static String getString(String key, String fallback) {
        Context context = PushConfig.appContext != null ? PushConfig.appContext : PushConfig.context;
        if (context == null || key == null) {
            return fallback;
        }
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, fallback);
    }
}
