package unnamed;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 安静地关闭流。 */
public final class StreamUtils {
    private StreamUtils() {}

    public static void closeInput(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w("StreamUtils", "close input failed");
            }
        }
    }

    public static void closeOutput(OutputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.w("StreamUtils", "close output failed");
            }
        }
    }
}
