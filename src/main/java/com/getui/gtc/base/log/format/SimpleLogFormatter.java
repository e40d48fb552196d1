/*
 * Formats a log call into a tag and a message and passes both to a wrapped destination, which is a
 * console destination by default. The tag is the optional user or default tag joined to the
 * calling class and method, found at index stackDepth of the current stack. The message gets a
 * printed stack trace when a throwable is given and two-space JSON re-indenting when it parses;
 * otherwise the caller's class and line are appended. No time, pid, process or level text is
 * added, and the level is passed through unchanged.
 */
package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.console.ConsoleDestination;
import com.getui.gtc.base.log.util.DestinationWrapper;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SimpleLogFormatter implements ILogFormatter {

    private ILogDestination destination;
    public  String          defaultTag;    //自定义Tag
    /**
     * Frame index read by both tag builders, 8 by default; a value past the end of the stack gives
     * empty tags.
     */
    public  int             stackDepth;

    public SimpleLogFormatter() {
        // The no-argument form writes to a new ConsoleDestination.
        this(new ConsoleDestination());
    }

    public SimpleLogFormatter(ILogDestination logDestination) {
        defaultTag = "".intern();
        stackDepth = 8;

        destination = DestinationWrapper.wrap(logDestination);
    }

    private String buildMethodTag() {
        try {
            // An out-of-range index throws and is caught, giving an empty method tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[stackDepth];

            String format = StringDecoder._se_v1("").intern();
            String className = element.getClassName();
            // Text after the last separator; if there is none, -1 + 1 = 0 keeps the full name.
            className = className.substring(className.lastIndexOf(StringDecoder._se_v1("").intern()) + 1);
            String methodName = element.getMethodName();
            return String.format(format, className, methodName);
        }
        catch (Throwable ignored) {

        }
        return "".intern();
    }

    private String formatMessage(String msg, Throwable throwable) {
        String str = msg;
        if ((throwable != null) && (msg != null)) {
            str = msg + StringDecoder._se_v1("").intern() + stackTraceToString(throwable);
        }
        if ((throwable != null) && (msg == null)) {
            str = stackTraceToString(throwable);
        }
        // A null msg with no throwable arrives here as null, and the placeholder keeps trim() from
        // failing.
        if (TextUtils.isEmpty(str)) {
            str = StringDecoder._se_v1("").intern();
        }

        str = str.trim();
        // Parse failures are ignored, leaving the text as written.
        if ((str.startsWith(StringDecoder._se_v1("").intern())) && (str.endsWith(StringDecoder._se_v1("").intern()))) {
            try {
                str = new JSONObject(str).toString(2);
            }
            catch (Throwable ignored) {

            }
        }
        if ((str.startsWith(StringDecoder._se_v1("").intern())) && (str.endsWith(StringDecoder._se_v1("").intern()))) {
            try {
                str = new JSONArray(str).toString(2);
            }
            catch (Throwable ignored) {

            }
        }
        String lineTag = buildLineTag();
        // The caller's class and line are added only when there is no throwable, whose printed
        // trace already holds them.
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

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(outputStream, false);
        throwable.printStackTrace(printWriter);
        // Needed because the writer does not auto-flush; without it the buffer could still be
        // empty when it is read.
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
        String methodTag = buildMethodTag();
        String logTag = TextUtils.isEmpty(tag) ? defaultTag : tag;
        if (!TextUtils.isEmpty(logTag)) {
            methodTag = logTag + StringDecoder._se_v1("").intern() + methodTag;
        }
        String logMsg = formatMessage(msg, throwable);

        // The composed tag replaces the raw one here, so the destination gets the class and method
        // even when no tag was given.
        destination.log(logLevel, methodTag, logMsg);
    }
}
