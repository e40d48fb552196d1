/*
 * Writes each message to logcat under a tag made of a fixed prefix plus the logger name. It
 * forwards init and print to the next sink when one is set.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class LogcatPrinter implements LogSink {
    public LogSink next;

    @Override
    public void init(Context context, String path) {
        if (this.next != null)
            this.next.init(context, path);
    }

    @Override
    public void print(String header, int level, String loggerName, String content) {
        String formatStr = StringDecoder._se_v1("");
        // Only content reaches logcat; the header is passed on only to next.
        Log.println(level, formatStr.intern() + loggerName, content);
        if (this.next != null)
            this.next.print(header, level, loggerName, content);
    }
}
