/*
 * Process-wide Logger that forwards every call to the delegate held by DelegateHolder, a
 * BufferedLogger created with the singleton. init configures it once from the application's
 * context: debug output follows the app's debuggable flag, and the log directory falls back to a
 * per-package path when none is given. Logging works before init, using BufferedLogger's own
 * defaults.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * Singleton used for logging.
 */
public class LogManager extends DelegateHolder<Logger> implements Logger {
    private static LogManager instance;
    private boolean initialized = false;

    private LogManager(Logger defaultLogger) {
        super(defaultLogger);
    }

    public static LogManager getInstance() {
        // Double-checked: the unsynchronized check skips the lock once the instance exists; the
        // second check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager(new BufferedLogger());
                }
            }
        }

        return instance;
    }

    /**
     * Initializes the LogManager once; later calls are ignored.
     *
     * @param context the calling context
     * @param logDirectory debug log directory, or null for a default one
     */
    public void init(Context context, String logDirectory) {
        if (initialized) {
            return;
        }

        // Set before configuring, so any later init call, with any directory, returns at once.
        initialized = true;
        // True only when the app is built debuggable, which switches on Logcat output in the
        // delegate.
        setDebugEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        if(logDirectory == null) {
            // From Android Q the path is under the documents directory given by MzSystemUtils;
            // older versions use the external storage root. Both paths end in the package name.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                logDirectory = MzSystemUtils.getDocumentsPath(context) + StringDecoder._se_v1("").intern()
                        + context.getPackageName();
            } else {
                logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        StringDecoder._se_v1("").intern() + context.getPackageName();
            }
        }
        setLogDirectory(logDirectory);
    }

    /**
     * Initializes the LogManager with the default log directory.
     *
     * @param context the calling context
     */
    public void init(Context context) {
        init(context, null);
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        // Goes through getDelegate on each call, so an override delegate, when set, receives the
        // call instead of the default.
        getDelegate().setLogDirectory(logDirectory);
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        getDelegate().setDebugEnabled(enabled);
    }

    @Override
    public boolean isDebugEnabled() {
        return getDelegate().isDebugEnabled();
    }

    @Override
    public void info(String tag, String message) {
        getDelegate().info(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        getDelegate().debug(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        getDelegate().warn(tag, message);
    }

    @Override
    public void error(String tag, String message) {
        getDelegate().error(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable t) {
        getDelegate().error(tag, message, t);
    }

    @Override
    public void flush(boolean buffered) {
        getDelegate().flush(buffered);
    }
}
