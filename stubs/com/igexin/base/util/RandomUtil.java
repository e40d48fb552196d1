// Stand-in for the Getui (igexin) SDK's RandomUtil (the SDK is not served): random numbers.
package com.igexin.base.util;

import java.util.Random;

public final class RandomUtil {
    private static final Random RANDOM = new Random();

    private RandomUtil() {
    }

    public static int getRandomInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
