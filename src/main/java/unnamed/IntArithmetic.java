/*
 * saturatedMultiply clamps a product to the int range instead of wrapping. log2 returns the base-2
 * logarithm of a positive int, rounded as the given RoundingMode says.
 */
package unnamed;

import java.math.RoundingMode;

/** 整数运算：饱和乘法与以 2 为底的对数。 */
public final class IntArithmetic {
    private IntArithmetic() {}

    public static int saturatedMultiply(int a, int b) {
        // A long holds any product of two ints, so overflow is caught before narrowing. For
        // example, 65536 × 65536 = 2^32 returns Integer.MAX_VALUE.
        long result = (long) a * b;
        if (result > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (result < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) result;
    }

    public static int log2(int x, RoundingMode mode) {
        if (x <= 0) {
            throw new IllegalArgumentException("x (" + x + ") must be > 0");
        }
        // Example: x = 10 has 28 leading zeros, so floor = 3. Since 10 & 9 is not 0, CEILING gives
        // 4.
        int floor = 31 - Integer.numberOfLeadingZeros(x);
        boolean exact = (x & (x - 1)) == 0;
        switch (mode) {
            case UNNECESSARY:
                if (!exact) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
                return floor;
            case DOWN:
            case FLOOR:
                return floor;
            case UP:
            case CEILING:
                return exact ? floor : floor + 1;
            default:
                // HALF_DOWN, HALF_UP, HALF_EVEN: compare with sqrt(2) * 2^floor
                int cmp = Integer.compareUnsigned(x, (int) Math.floor(Math.sqrt(2) * (1L << floor)));
                // Half modes compare x with floor(√2 · 2^floor), where log2 crosses floor + 0.5.
                // For x = 6 the floor is 2 and the bound 5, giving 3; x = 5 stays at 2.
                return cmp <= 0 ? floor : floor + 1;
        }
    }
}
