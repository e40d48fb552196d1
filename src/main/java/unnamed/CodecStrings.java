/*
 * Builds an HEVC codec string from the profile, tier, level and constraint fields.
 */
package unnamed;

/** 生成 RFC 6381 格式的 HEVC codecs 字符串，如 hvc1.1.6.L93.B0。 */
public final class CodecStrings {
    private CodecStrings() {}

    public static String buildCodecString(int generalProfileSpace, boolean generalTierFlag, int generalProfileIdc, int generalProfileCompatibilityFlags, int[] constraintBytes, int generalLevelIdc) {
        // Example: profile space 0, tier false, profile 1, flags 0x60, level 93 and constraint
        // bytes {0xB0, 0, 0, 0, 0, 0} give hvc1.1.60.L93.B0; profile space 1 would put A before
        // the profile number.
        StringBuilder builder = new StringBuilder(String.format(java.util.Locale.US, "hvc1.%s%d.%X.%c%d",
                new Object[]{
                        generalProfileSpace == 0 ? "" : String.valueOf((char) ('A' + generalProfileSpace - 1)),
                        generalProfileIdc,
                        generalProfileCompatibilityFlags,
                        generalTierFlag ? 'H' : 'L',
                        generalLevelIdc}));
        // Trailing zero bytes of the constraint flags are left out.
        int trailingZeroIndex = constraintBytes.length;
        while (trailingZeroIndex > 0 && constraintBytes[trailingZeroIndex - 1] == 0) {
            trailingZeroIndex--;
        }
        // %02X pads each kept byte to two hex digits, so a zero byte between non-zero bytes prints
        // as 00.
        for (int i = 0; i < trailingZeroIndex; i++) {
            builder.append(String.format(".%02X", constraintBytes[i]));
        }
        return builder.toString();
    }
}
