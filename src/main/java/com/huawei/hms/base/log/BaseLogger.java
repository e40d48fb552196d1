/*
 * Filters log calls by a minimum severity, builds a LogRecord with the caller's location and the
 * message, and passes the rendered header and body plus the raw text to one shared sink. init sets
 * the tag and severity and prepares the sink. The sink is static, so every instance writes through
 * the same one.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class BaseLogger {
    /**
     * Shared by all instances, so calling init on any instance re-initialises this same sink.
     */
    public static final LogSink sink = new LogcatPrinter();

    /**
     * Minimum severity that isLoggable admits. With the default INFO (4), DEBUG (3) is dropped and
     * INFO (4) and WARN (5) pass.
     */
    public int level = Log.INFO;

    public String tag;

    public final LogRecord createRecord(int severity, String loggerName, String formatted, Throwable thrown) {
        // 8 is the stack frame index of the code that issued the log call
        LogRecord logRecord = new LogRecord(8, tag, severity, loggerName);
        logRecord.append(formatted);
        logRecord.appendThrowable(thrown);
        return logRecord;
    }

    public void log(int level, String loggerName, String msg) {
        if (isLoggable(level)) {
            LogRecord logRecord = createRecord(level, loggerName, msg, null);
            String header = logRecord.buildHeader();
            String content = logRecord.buildMessage();
            sink.print(header + content, level, loggerName, msg);
        }
    }

    public void init(Context context, int lv, String tag) {
        this.level = lv;
        this.tag = tag;
        sink.init(context, StringDecoder._se_v1("").intern());
    }

    /**
     * Never consults isLoggable, so it prints even when level is raised above INFO. It also puts a
     * newline between the header and the body, which log does not.
     */
    public void logInfo(String loggerName, String format) {
        LogRecord logRecord = createRecord(Log.INFO, loggerName, format, null);
        String header = logRecord.buildHeader();
        String content = logRecord.buildMessage();
        sink.print(header + "\n" + content, Log.INFO, loggerName, format);
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }

    public void logThrowable(int level, String loggerName, String msg, Throwable thrown) {
        if (isLoggable(level)) {
            LogRecord logRecord = createRecord(level, loggerName, msg, thrown);
            String header = logRecord.buildHeader();
            String content = logRecord.buildMessage();
            String throwable = Log.getStackTraceString(thrown);

            // The sink's last argument is the message plus the stack trace text. The record body
            // already holds the trace through createRecord.
            sink.print(header + content, level, loggerName, msg + "\n" + throwable);
        }
    }
}
