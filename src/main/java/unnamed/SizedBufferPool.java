/*
 * A BufferPool whose getMode returns the mode fixed at construction.
 */
package unnamed;

/** 带固定模式号的缓冲池。 */
public final class SizedBufferPool implements BufferPool {
    public final int mode;

    public SizedBufferPool(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return this.mode;
    }
}
