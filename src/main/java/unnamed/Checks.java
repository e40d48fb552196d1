/*
 * Precondition helpers that throw on bad arguments and, where there is a value, return it so that
 * calls can be used inline.
 */
package unnamed;

import java.util.Locale;

/** 参数检查，失败时抛出异常。 */
public final class Checks {
    private Checks() {}

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            // String.valueOf turns a null message into "null" instead of failing.
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            // The template goes through String.format with Locale.US, so it uses %s or %d
            // placeholders, and the message is built only on failure.
            throw new IllegalArgumentException(String.format(Locale.US, errorMessageTemplate, errorMessageArgs));
        }
    }

    public static int checkArgumentInRange(int value, int lower, int upper, String valueName) {
        // Both bounds are inclusive: value 5 in [0, 5] passes, and 6 fails.
        if (value < lower || value > upper) {
            throw new IllegalArgumentException(valueName + " is out of range of [" + lower + ", " + upper + "] (value: " + value + ")");
        }
        return value;
    }

    public static int checkFlagsArgument(int requestedFlags, int allowedFlags) {
        // This passes only if every requested bit is allowed: requested 0x5 with allowed 0x7
        // passes, while 0x9 with 0x7 fails because bit 0x8 lies outside.
        if ((requestedFlags & allowedFlags) != requestedFlags) {
            throw new IllegalArgumentException("Requested flags 0x" + Integer.toHexString(requestedFlags)
                    + ", but only 0x" + Integer.toHexString(allowedFlags) + " are allowed");
        }
        return requestedFlags;
    }
}
