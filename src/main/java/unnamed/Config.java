/*
 * Reads tunable settings once, during class initialization, through ConfigReader calls that each
 * pass a decoded key and a default value, then builds two shared buffer pools and picks a time
 * source.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.TimeUnit;

/**
 * Tunable settings read through {@link ConfigReader}, each with a default and bounds.
 */
public final class Config {
    /**
     * Static initializers run in textual order, so this field is set before the static block reads
     * threadCount and the others.
     */
    public static final long defaultTimeout = ConfigReader.readLong(StringDecoder._se_v1("")
            .intern(), 100000L, 0L, 0L, 12, null);
    public static final int threadCount;
    public static final int maxBufferSize;
    public static final long keepAliveNanos;
    /**
     * Unlike the other fields it is not final, so it can be reassigned after class initialization.
     */
    public static TimeSource defaultTimeSource;
    public static final BufferPool defaultPool;
    public static final BufferPool altPool;

    // default thread count is the processor count, but at least 2
    static {
        threadCount = ConfigReader.readInt(StringDecoder._se_v1("")
                .intern(), MathUtil.atLeast(ConfigReader.availableProcessors(), 2), 1, 0, 8, null);
        maxBufferSize = ConfigReader.readInt(StringDecoder._se_v1("")
                .intern(), 2097150, 0, 2097150, 4, null);
        // The reader's value is taken as seconds and converted, so the default 60 becomes
        // 60,000,000,000 nanoseconds.
        keepAliveNanos = TimeUnit.SECONDS.toNanos(ConfigReader.readLong(StringDecoder._se_v1("")
                .intern(), 60L, 0L, 0L, 12, null));
        defaultTimeSource = Defaults.timeSource;
        defaultPool = new SizedBufferPool(0);
        altPool = new SizedBufferPool(1);
    }
}
