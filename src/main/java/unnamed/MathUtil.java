/*
 * Clamps from below: atLeast(3, 5) gives 5, atLeast(7, 5) gives 7.
 */
package unnamed;

/** 数值下限。 */
public final class MathUtil {
    private MathUtil() {}

    public static int atLeast(int value, int minimumValue) {
        return value < minimumValue ? minimumValue : value;
    }
}
