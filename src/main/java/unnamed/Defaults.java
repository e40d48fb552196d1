package unnamed;

/** 默认实现。 */
public final class Defaults {
    public static final Handler2 handler = new Handler2() {
        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };

    private Defaults() {}
}
