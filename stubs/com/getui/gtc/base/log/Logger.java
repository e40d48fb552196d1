// Stand-in for the Getui GTC SDK's Logger (the SDK is not served): logs to logcat through SimpleLogFormatter and, when the property file enables it, to the encrypted log file through PropertyLogController.
package com.getui.gtc.base.log;

import android.content.Context;
import android.text.TextUtils;

import com.getui.gtc.base.log.console.ConsoleDestination;
import com.getui.gtc.base.log.console.EncryptedLogDestination;
import com.getui.gtc.base.log.control.PropertyLogController;
import com.getui.gtc.base.log.format.DetailedLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

public class Logger {
    public static final int DEBUG = 2;
    public static final int WARN = 4;
    public static final int ERROR = 5;
    /** marks a call meant for the log file only */
    private static final int FILE_ONLY = 0x20;

    private final Context context;
    private final SimpleLogFormatter consoleFormatter = new SimpleLogFormatter(new ConsoleDestination());
    private EncryptedLogDestination fileDestination;
    private DetailedLogFormatter fileFormatter;
    private PropertyLogController fileController;
    private String globalTag;
    private boolean logcatEnable = true;

    public Logger(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setGlobalTag(String tag) {
        this.globalTag = tag;
        consoleFormatter.defaultTag = tag;
        if (fileFormatter != null) {
            fileFormatter.defaultTag = tag;
        }
    }

    public void setLogcatEnable(boolean enable) {
        this.logcatEnable = enable;
    }

    public void setFileEnableProperty(String property) {
        if (context == null) {
            return;
        }
        if (fileController == null) {
            fileDestination = new EncryptedLogDestination(context);
            fileFormatter = new DetailedLogFormatter(context, fileDestination);
            fileFormatter.defaultTag = globalTag == null ? "" : globalTag;
            fileFormatter.stackDepth = consoleFormatter.stackDepth;
            fileController = new PropertyLogController(context, fileFormatter);
        }
        fileController.loadConfig(property);
    }

    public void setLogFileNameSuffix(String suffix) {
        if (fileDestination != null && !TextUtils.isEmpty(suffix)) {
            fileDestination.fileName = fileDestination.fileName + suffix;
            fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
        }
    }

    public void setStackOffset(int offset) {
        consoleFormatter.stackDepth += offset;
        if (fileFormatter != null) {
            fileFormatter.stackDepth += offset;
        }
    }

    public void log(int level, String tag, String msg, Throwable throwable) {
        if (logcatEnable) {
            consoleFormatter.log(level, tag, msg, throwable);
        }
        if (fileController != null && fileController.isLoggable(level, tag)) {
            fileController.log(level, tag, msg, throwable);
        }
    }

    public void filelog(int level, String tag, String msg, Throwable throwable) {
        if (fileController != null && fileController.isLoggable(level | FILE_ONLY, tag)) {
            fileController.log(level | FILE_ONLY, tag, msg, throwable);
        }
    }

    public void d(String msg) {
        log(DEBUG, null, msg, null);
    }

    public void w(String msg) {
        log(WARN, null, msg, null);
    }

    public void w(Throwable throwable) {
        log(WARN, null, null, throwable);
    }

    public void e(String msg) {
        log(ERROR, null, msg, null);
    }

    public void e(Throwable throwable) {
        log(ERROR, null, null, throwable);
    }

    public void e(String msg, Throwable throwable) {
        log(ERROR, null, msg, throwable);
    }
}
