package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for stream handling and safe resource closing.
 */
public class IoUtils {

    /**
     * Safely closes a Closeable resource (e.g., streams)
     * 
     * @param closeable The Closeable resource to close
     */
    public static void closeQuietly(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
    }
    
    /**
     * Closes the input stream safely
     */
    public static void closeInputStream(final InputStream inputStream) {
        closeQuietly(inputStream);
    }
    
    /**
     * Closes the output stream safely
     */
    public static void closeOutputStream(final OutputStream outputStream) {
        closeQuietly(outputStream);
    }
    
    /**
     * Deletes the file if it exists
     */
    public static void deleteFile(final File file) {
        if (file != null && file.exists()) {
            if (!file.delete()) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
    }
}
