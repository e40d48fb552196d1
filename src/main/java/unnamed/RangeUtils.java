/*
 * Clamps an int from below: for example, coerceAtLeast(3, 5) returns 5 and coerceAtLeast(7, 5)
 * returns 7.
 */
package unnamed;

/** 数值范围限制。 */
public final class RangeUtils {
    private RangeUtils() {}

    public static int coerceAtLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
}
