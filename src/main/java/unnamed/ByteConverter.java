/*
 * Converts between bytes and upper-case hex text, two characters per byte; null or empty input
 * gives "" one way and an empty array the other.
 */
package unnamed;

import java.util.Locale;

/** 字节与十六进制文字的相互转换。 */
public final class ByteConverter {
    private ByteConverter() {}

    public static String bytesToString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF turns a negative byte into 0..255; for example, -1 becomes 255 and
            // prints as ff.
            String hex = Integer.toHexString(b & 0xFF);
            // Single-digit values get a leading zero so that every byte takes exactly two
            // characters: 10 becomes 0a, and then 0A after upper-casing.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }

    public static String encode(byte[] bytes) {
        return bytesToString(bytes);
    }

    public static byte[] stringToBytes(String hex) {
        if (hex == null || hex.isEmpty()) {
            return new byte[0];
        }
        String upper = hex.toUpperCase(Locale.ENGLISH);
        // A string of odd length loses its last character; for example, "ABC" gives the single
        // byte 0xAB.
        int length = upper.length() / 2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            // A non-hex character makes Character.digit return -1, and the method carries on
            // without throwing.
            int high = Character.digit(upper.charAt(i * 2), 16);
            int low = Character.digit(upper.charAt(i * 2 + 1), 16);
            // Example: "1F" gives high 1 and low 15, so (1 << 4) | 15 = 31.
            result[i] = (byte) ((high << 4) | low);
        }
        return result;
    }

    public static byte[] toBytes(String hex) {
        return stringToBytes(hex);
    }
}
