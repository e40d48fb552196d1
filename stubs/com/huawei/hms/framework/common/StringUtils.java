// Stand-in for the HMS network framework's StringUtils (the SDK is not served).
package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

public final class StringUtils {
    private StringUtils() {
    }

    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    // Keeps the first and last characters of each word and masks the rest.
    public static String anonymizeMessage(String message) {
        if (message == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(message.length());
        String[] words = message.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            String word = words[i];
            if (i > 0) {
                sb.append(' ');
            }
            if (word.length() <= 2) {
                sb.append(word);
            } else {
                sb.append(word.charAt(0));
                for (int j = 1; j < word.length() - 1; j++) {
                    sb.append('*');
                }
                sb.append(word.charAt(word.length() - 1));
            }
        }
        return sb.toString();
    }
}
