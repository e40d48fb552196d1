/*
 * Single-method contract that reports which mode a pool works in.
 */
package unnamed;

/** 按模式区分的缓冲池。 */
public interface BufferPool {
    int getMode();
}
