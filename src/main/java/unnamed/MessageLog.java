/*
 * Keeps a tag given at construction and writes each message at verbose level through Log.v.
 */
package unnamed;

import android.util.Log;

/** 带固定标签的日志。 */
public final class MessageLog {
    public final String tag;

    public MessageLog(String tag) {
        this.tag = tag;
    }

    public final void write(String message) {
        Log.v(this.tag, message);
    }
}
