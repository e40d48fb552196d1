package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

public final class BigMath {
    public static final BigInteger BIG_INT_CONSTANT = new BigInteger(StringDecoder._se_v1("").intern(), 16);

    public static final double LN_10 = Math.log(10);
    public static final double LN_2 = Math.log(2);

    /**
     * Divides two BigIntegers and rounds the result according to the given rounding mode.
     * 
     * @param a  the dividend; not null.
     * @param b  the divisor; not null.
     * @param rm  the rounding mode; not null.
     * @return  the quotient rounded according to the rounding mode; not null.
     */
    public static BigInteger divideRound(BigInteger a, BigInteger b, RoundingMode rm) {
        BigDecimal biA = new BigDecimal(a);
        BigDecimal biB = new BigDecimal(b);
        BigDecimal result = biA.divide(biB, 0, rm);
        return result.toBigIntegerExact();
    }
}
