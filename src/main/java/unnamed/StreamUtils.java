/*
 * Closes input and output streams by passing each call to the matching IoUtils method.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/** 安静地关闭流：交给 IoUtils。 */
public final class StreamUtils {
    private StreamUtils() {}

    public static void closeInput(InputStream stream) {
        IoUtils.closeInputStream(stream);
    }

    public static void closeOutput(OutputStream stream) {
        IoUtils.closeOutputStream(stream);
    }
}
