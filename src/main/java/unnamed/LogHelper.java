/*
 * Static helpers that forward a tag and message to Log.d for debug and Log.w for warnings.
 */
package unnamed;

import android.util.Log;

/** 通过 android.util.Log 输出日志。 */
public final class LogHelper {
    private LogHelper() {}

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, message);
    }
}
