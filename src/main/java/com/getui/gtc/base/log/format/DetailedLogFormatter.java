/*
 * Turns one log call into a single detailed text line and hands it to a wrapped destination. log()
 * joins these parts in order: the current time, the process id, the process name, a name for the
 * numeric level, an optional tag with the calling class and method, and the message. The process
 * name is looked up once, at construction. formatMessage() adds a printed stack trace when a
 * throwable is given and re-indents text that parses as a JSON object or array. Without a
 * throwable it appends the caller's class and line instead. Both caller tags come from the frame
 * at index stackDepth of the current thread's stack, so that value has to match the call depth
 * between the user's code and these helpers.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailedLogFormatter implements ILogFormatter {

    /**
     * Set once in the constructor, so every line from this instance carries the same name.
     */
    private String               processName;
    private SimpleDateFormat     dateFormat;
    private ILogDestination      destination;
    /**
     * Used in place of the tag argument when that argument is null or empty; it starts empty,
     * which leaves only the class and method.
     */
    public  String               defaultTag;
    /**
     * Index into Thread.getStackTrace() naming the frame reported as the caller; it starts at 8
     * and is read by both tag builders.
     */
    public  int                  stackDepth;

    public DetailedLogFormatter(Context context, ILogDestination logDestination) {
        dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault());
        defaultTag = "".intern();
        processName = "".intern();
        stackDepth = 8;

        destination = DestinationWrapper.wrap(logDestination);
        // The running-process query happens only here, not on each log call.
        processName = getProcessName(context.getApplicationContext());
    }

    private String buildMethodTag() {
        try {
            // An index past the end of the stack throws, and the catch below turns that into an
            // empty tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];

            String format = StringDecoder._se_v1("").intern();
            String className = element.getClassName();
            // Keeps only the text after the last separator; if there is no separator, lastIndexOf
            // gives -1, so -1 + 1 = 0 keeps the whole name.
            className = className.substring(className.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);
            String methodName = element.getMethodName();
            return String.format(format, className, methodName);
        }
        catch (Throwable ignored) {

        }
        return "".intern();
    }

    private static String getProcessName(Context context) {
        // Default returned when no running process matches our pid or when any step throws, for
        // example on a null service or process list.
        String s = StringDecoder._se_v1("").intern();
        try {
            int i = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder._se_v1("").intern());

            // Linear scan; the first entry whose pid equals ours wins.
            for (ActivityManager.RunningAppProcessInfo pi : am.getRunningAppProcesses()) {
                if (pi.pid == i) {
                    s = pi.processName;
                    break;
                }
            }
        }
        catch (Throwable ignored) {

        }
        return s;
    }

    private String formatMessage(String msg, Throwable throwable) {
        String str = msg;
        if ((throwable != null) && (msg != null)) {
            str = msg + StringDecoder._se_v1("").intern() + stackTraceToString(throwable);
        }
        if ((throwable != null) && (msg == null)) {
            str = stackTraceToString(throwable);
        }
        // A null msg with no throwable arrives here as null, so a placeholder is substituted
        // before trim() could fail on it.
        if (TextUtils.isEmpty(str)) {
            str = StringDecoder._se_v1("").intern();
        }

        str = str.trim();
        // A failed parse leaves the text as it was; a successful one re-renders it with two-space
        // indentation.
        if ((str.startsWith(StringDecoder._se_v1("").intern())) && (str.endsWith(StringDecoder._se_v1("").intern()))) {
            try {
                str = new JSONObject(str).toString(2);
            }
            catch (Throwable ignored) {

            }
        }
        // Runs after the object check, so this only re-parses text that also matches these
        // markers.
        if ((str.startsWith(StringDecoder._se_v1("").intern())) && (str.endsWith(StringDecoder._se_v1("").intern()))) {
            try {
                str = new JSONArray(str).toString(2);
            }
            catch (Throwable ignored) {

            }
        }
        String lineTag = buildLineTag();
        // When there is a throwable, its printed trace already shows where it came from, so the
        // caller's class and line go only on plain messages.
        if (throwable == null) {
            str = str + StringDecoder._se_v1("").intern() + lineTag;
        }
        return str;
    }

    private static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "".intern();
        }

        Throwable tmp = throwable;

        // walks the cause chain without using it
        while (tmp != null) {
            tmp = tmp.getCause();
        }

        // printStackTrace writes the trace and its cause chain into an in-memory buffer, which
        // toString() decodes with the platform default charset.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(outputStream, false);
        throwable.printStackTrace(printWriter);
        // The writer was created without auto-flush, so this flush is what moves the text into the
        // buffer before it is read.
        printWriter.flush();
        return outputStream.toString();
    }

    private String buildLineTag() {
        try {
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];

            String format     = StringDecoder._se_v1("").intern();
            String className  = element.getClassName();
            className         = className.substring(className.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);
            int    lineNumber = element.getLineNumber();

            return String.format(format, className + StringDecoder._se_v1("").intern(), lineNumber);
        }
        catch (Throwable ignored) {

        }
        return "".intern();
    }

    @Override
    public final void log(int logLevel, String tag, String msg, Throwable throwable) {
        String fieldSeparator = StringDecoder._se_v1("").intern();
        String logLine = dateFormat.format(new Date()) + fieldSeparator + android.os.Process.myPid();
        String sectionSeparator = StringDecoder._se_v1("").intern();

        String levelName;
        // Levels 1 to 5 each get their own name; any other value, including 0 or a negative, gets
        // the default name.
        switch (logLevel) {
            case 1: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
            case 2: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
            case 3: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
            case 4: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
            case 5: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
            default: {
                levelName = StringDecoder._se_v1("").intern();
            }
                break;
        }
        logLine = logLine + sectionSeparator + processName + fieldSeparator + levelName + sectionSeparator;

        String methodTag = buildMethodTag();
        // An empty tag argument falls back to defaultTag, and only a non-empty result is prefixed
        // to the method tag.
        String logTag = TextUtils.isEmpty(tag) ? defaultTag : tag;
        if (!TextUtils.isEmpty(logTag)) {
            methodTag = logTag + StringDecoder._se_v1("").intern() + methodTag;
        }
        logLine = logLine + methodTag + StringDecoder._se_v1("").intern() + formatMessage(msg, throwable);

        String lineEnd = StringDecoder._se_v1("").intern();
        // Appends the terminator only when it is missing, so a message that already ends with it
        // is not doubled.
        if (!logLine.endsWith(lineEnd)) {
            logLine = logLine + lineEnd;
        }
        // Passes the caller's raw tag argument, possibly null or empty, not the prefixed tag built
        // above.
        destination.log(logLevel, tag, logLine);
    }
}
