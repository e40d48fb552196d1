// Stand-in for the Meizu push SDK's SignUtils (the SDK is not served): MD5 signature over the request parameters and the app key.
package com.meizu.cloud.pushsdk.platform;

import java.security.MessageDigest;
import java.util.Map;

public class SignUtils {

    public static String getSignature(Map<String, String> params, String appKey) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(appKey);
        return md5(builder.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
