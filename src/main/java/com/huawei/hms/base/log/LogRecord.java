/*
 * Captures one log event: severity, tag, category, time, process and thread ids, the file and line
 * of a chosen stack frame, and an accumulated message. The constructor snapshots the caller at
 * once, so the frame index must match the call depth at construction time. buildHeader renders the
 * bracketed header, buildMessage renders the space-prefixed body, and toString joins the two.
 */
package com.huawei.hms.base.log;

import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogRecord {

    public final StringBuilder message = new StringBuilder();

    public int level;

    public String tag;

    public String category;

    public long timestamp;

    public long threadId;

    public int pid;

    public int lineNumber;

    /**
     * Index into Thread.getStackTrace() that captureCaller uses to pick the frame whose file and
     * line appear in the header.
     */
    public int stackDepth;

    public String fileName;

    public LogRecord(int stackDepth, String tag, int level, String category) {
        // Default category, replaced only when a non-null category is passed.
        this.category = StringDecoder._se_v1("").intern();

        this.timestamp = 0L;
        this.threadId = 0L;
        this.stackDepth = stackDepth;
        this.tag = tag;
        this.level = level;
        if (category != null) {
            this.category = category;
        }
        captureCaller();
    }

    public static String levelName(int level) {
        String levelInfo;
        switch (level) {
            case Log.DEBUG:
                levelInfo = StringDecoder._se_v1("");

                return levelInfo.intern();
            case Log.WARN:
                levelInfo = StringDecoder._se_v1("");

                return levelInfo.intern();
            case Log.ERROR:
                levelInfo = StringDecoder._se_v1("");

                return levelInfo.intern();
            case Log.INFO:
                levelInfo = StringDecoder._se_v1("");

                return levelInfo.intern();
        }
        // Levels without a case, such as VERBOSE (2) or ASSERT (7), are rendered as their number,
        // e.g. "7".
        return level + "";
    }

    public <T> LogRecord append(T obj) {
        this.message.append(obj);
        return this;
    }

    public LogRecord appendThrowable(Throwable e) {
        // Android's Log.getStackTraceString returns an empty string for null, so records built
        // without a throwable end with a bare newline.
        append('\n').append(Log.getStackTraceString(e));
        return this;
    }

    public String buildMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        appendMessage(stringBuilder);
        return stringBuilder.toString();
    }

    public final StringBuilder appendMessage(StringBuilder buffer) {
        buffer.append(' ');
        buffer.append(this.message.toString());
        return buffer;
    }

    public final LogRecord captureCaller() {
        int startIndex = this.stackDepth;
        this.timestamp = System.currentTimeMillis();
        Thread t = Thread.currentThread();
        this.threadId = t.getId();
        this.pid = Process.myPid();
        StackTraceElement[] stack = t.getStackTrace();
        // If the stack is shorter than stackDepth, fileName stays null and lineNumber stays 0, so
        // the header shows null:0.
        if (stack.length > startIndex) {
            StackTraceElement frame = stack[startIndex];
            this.fileName = frame.getFileName();

            this.lineNumber = frame.getLineNumber();
        }

        return this;
    }

    public final StringBuilder appendHeader(StringBuilder buffer) {
        Locale locale = Locale.getDefault();
        String formatString = StringDecoder._se_v1("");

        // A new formatter is built for each header, so no formatter instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(formatString.intern(), locale);
        String levelName = levelName(this.level);
        // Produces the form [time level/category/tag pid:threadId file:line]. appendMessage then
        // adds a single space before the body.
        buffer.append('[');
        buffer.append(formatter.format(this.timestamp));
        buffer.append(' ');
        buffer.append(levelName);
        buffer.append('/');
        buffer.append(this.category);
        buffer.append('/');
        buffer.append(this.tag);
        buffer.append(' ');
        buffer.append(this.pid);
        buffer.append(':');
        buffer.append(this.threadId);
        buffer.append(' ');
        buffer.append(this.fileName);
        buffer.append(':');
        buffer.append(this.lineNumber);
        buffer.append(']');
        return buffer;
    }

    public String buildHeader() {
        StringBuilder stringBuilder = new StringBuilder();
        appendHeader(stringBuilder);
        return stringBuilder.toString();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        appendHeader(stringBuilder);
        appendMessage(stringBuilder);
        return stringBuilder.toString();
    }
}
