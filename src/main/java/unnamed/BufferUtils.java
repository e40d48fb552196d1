/*
 * Static factory for direct float buffers.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** 创建本机字节序的直接缓冲区。 */
public final class BufferUtils {
    private BufferUtils() {}

    public static FloatBuffer newFloatBuffer(int size) {
        // Each float takes four bytes, so size 3 allocates 12 bytes and yields a float buffer with
        // capacity 3.
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
