// Stand-in for the OPPO/heytap push SDK's Utils (the SDK is not served): number parsing.
package com.heytap.mcssdk.utils;

public final class Utils {

    private Utils() {
    }

    /**
     * Parses a decimal int; 0 if the text is not one.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Logger.debug(e.getMessage());
            return 0;
        }
    }
}
