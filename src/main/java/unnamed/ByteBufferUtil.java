/*
 * Static helper that maps a whole file read-only and loads the mapping.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/** 把文件映射成只读的 ByteBuffer。 */
public final class ByteBufferUtil {
    private ByteBufferUtil() {}

    public static ByteBuffer fromFile(File file) throws IOException {
        long fileLength = file.length();
        // Files larger than Integer.MAX_VALUE bytes are refused, because a single mapped buffer is
        // indexed by int.
        if (fileLength > Integer.MAX_VALUE) {
            throw new IOException("File too large to map into memory");
        }
        // File.length also reports 0 for a file that does not exist, so that case throws here as
        // well.
        if (fileLength == 0) {
            throw new IOException("File unsuitable for memory mapping");
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "r");
             FileChannel channel = raf.getChannel()) {
            // load asks the OS to bring the mapped pages into memory; the mapping stays valid
            // after the channel and file are closed.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, fileLength).load();
        }
    }
}
