/*
 * Writes each message at debug level through Log.d under the given tag.
 */
package unnamed;

import android.util.Log;

/** 记录事件日志。 */
public class EventLogger {
    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
