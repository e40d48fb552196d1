/*
 * Provides static logging to a timestamped file through a Logger built lazily on first use, plus
 * logcat helpers that write only while enabled is set. log() writes when enabled is on or
 * PushConfig's remote switch is on and unexpired. It formats arguments, prefixes a per-thread
 * formatted date and hands the line to the logger.
 */
package com.igexin.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.ProcessUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.FileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DebugLog {
    public static final String EMPTY = "";

    public static boolean enabled;

    private static boolean initialized;
    private static Logger logger;
    /**
     * debug and info skip tags in this list; warn and error do not check it.
     */
    private static final List<String> ignoredTags = new ArrayList<String>();

    static {
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());

        // Each thread gets its own SimpleDateFormat, because that class keeps mutable state and
        // must not be shared between threads.
        dateFormat = new ThreadLocal<DateFormat>() {
            @SuppressLint("SimpleDateFormat")
            private static DateFormat newFormat() {
                return new SimpleDateFormat(StringDecoder._se_v1("").intern());
            }

            @Override
            @SuppressLint("SimpleDateFormat")
            public final DateFormat initialValue() {
                return new SimpleDateFormat(StringDecoder._se_v1("").intern());
            }
        };
    }

    /**
     * Assigned in the static block above. Java allows that assignment before the declaration, and
     * the declaration has no initializer to override it.
     */
    private static final ThreadLocal<DateFormat> dateFormat;

    /**
     * Acts only once the logger exists. Before the first logged line it has no effect, and a later
     * initLogger builds a logger with logging enabled.
     */
    public static void disableLog() {
        Logger logger = DebugLog.logger;
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    private static void debug(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.d(tag, msg);
        }
    }

    public static void log(String message, Object... messages) {
        // Write only when debugging is on or the remote log switch is on and not yet expired.
        if (!enabled &&
                (!PushConfig.remoteLogEnabled
                        || PushConfig.remoteLogExpireTime < System.currentTimeMillis())
        ) {
            return;
        }
        // Double-checked under the class lock. When initLogger returns false, initialized stays
        // false and the next call tries again, and lines logged meanwhile are dropped.
        if (!initialized) {
            synchronized (DebugLog.class) {
                if (!initialized) {
                    initialized = initLogger();
                }
            }
        }
        if (logger != null) {
            // String.format is applied only when arguments are given, so a message without
            // arguments keeps any percent signs as written.
            if (messages.length > 0) {
                message = String.format(message, messages);
            }

            DateFormat formatter = dateFormat.get();

            Date date = new Date();

            message = formatter.format(date) + StringDecoder._se_v1("").intern() + message;

            logger.log(message);
        }
    }

    private static void noOp() {
    }

    private static void info(String tag, String msg) {
        if (enabled && tag != null && !ignoredTags.contains(tag)) {
            Log.i(tag, msg);
        }
    }

    private static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    private static void verbose(String tag, String msg) {
        log(tag, new Object[0]);
    }

    private static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    /**
     * Falls back to InvokeUtil's context lookup when ProcessUtils has no context. With no context
     * at all, no logger is built and false is returned.
     */
    private static boolean initLogger() {
        Context context = ProcessUtils.appContext;
        if (context == null) {
            context = InvokeUtil.findAppContext();
        }
        if (context == null) {
            return false;
        }
        String path = FileStore.getExternalDir(context)
                + context.getPackageName()
                + StringDecoder._se_v1("").intern();
        logger = new Logger.Builder().setPath(path).enableLog(true).build();
        return true;
    }
}
