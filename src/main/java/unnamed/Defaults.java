/*
 * Holds a shared TimeSource whose nanoTime reads the monotonic System.nanoTime clock.
 */
package unnamed;

/** 默认实现。 */
public final class Defaults {
    public static final TimeSource timeSource = new TimeSource() {
        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };

    private Defaults() {}
}
