/*
 * An abstract source of nanoTime readings, left for subclasses to implement.
 */
package unnamed;

/** 提供单调递增的纳秒时间。 */
public abstract class TimeSource {
    public abstract long nanoTime();
}
