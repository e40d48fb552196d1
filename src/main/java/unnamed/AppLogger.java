/*
 * Singleton whose two methods write error-level entries to android.util.Log; logException also
 * passes the throwable, so its stack trace is logged.
 */
package unnamed;

import android.util.Log;

public final class AppLogger {
    public static final AppLogger INSTANCE = new AppLogger();

    private AppLogger() {}

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public void logException(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
