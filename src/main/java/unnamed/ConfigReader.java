/*
 * Reads numeric settings from Java system properties. A missing or unreadable property yields the
 * default; a present one must parse and lie within the inclusive bounds, or IllegalStateException
 * is thrown. The int versions go through the long path, and the mask overloads substitute default
 * bounds before delegating.
 */
package unnamed;

/** 从系统属性读取带默认值和上下限的设置。 */
public final class ConfigReader {
    private ConfigReader() {}

    /**
     * Returns the number of processors the JVM reports as available.
     */
    public static int availableProcessors() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String readProperty(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static long readLong(String name, long defaultValue, long minValue, long maxValue) {
        String value = readProperty(name);
        // The default is returned unchecked, so it may lie outside minValue..maxValue.
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            // Example: "12x" fails to parse and throws here; surrounding spaces fail too, because
            // parseLong does not trim.
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        // Bounds are inclusive: with range 1..10, 10 passes and 11 throws.
        if (parsed < minValue || parsed > maxValue) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + minValue + ".." + maxValue + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** Bits of defaultsMask: 4 = minValue omitted (1), 8 = maxValue omitted (Long.MAX_VALUE). */
    public static long readLong(String name, long defaultValue, long minValue, long maxValue, int defaultsMask, Object marker) {
        // Example: defaultsMask 12 sets both bits, giving the range 1..Long.MAX_VALUE.
        if ((defaultsMask & 4) != 0) {
            minValue = 1L;
        }
        if ((defaultsMask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return readLong(name, defaultValue, minValue, maxValue);
    }

    public static int readInt(String name, int defaultValue, int minValue, int maxValue) {
        // The int bounds keep the parsed long within int range, so the cast cannot truncate.
        return (int) readLong(name, defaultValue, minValue, maxValue);
    }

    /** Bits of defaultsMask: 4 = minValue omitted (1), 8 = maxValue omitted (Integer.MAX_VALUE). */
    public static int readInt(String name, int defaultValue, int minValue, int maxValue, int defaultsMask, Object marker) {
        // Example: defaultsMask 4 alone gives minValue 1 and keeps the given maxValue.
        if ((defaultsMask & 4) != 0) {
            minValue = 1;
        }
        if ((defaultsMask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        return readInt(name, defaultValue, minValue, maxValue);
    }
}
