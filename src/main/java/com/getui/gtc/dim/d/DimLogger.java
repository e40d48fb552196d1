/*
 * Provides one shared Logger configured once in the private constructor, with a fixed global tag,
 * file output controlled by a property name, logcat output off, a fixed file-name suffix and a
 * stack offset of 1. Each static method goes through SingletonHolder, so GtcProvider.context()
 * must be usable before the first log call because the Logger is built from it.
 */
package com.getui.gtc.dim.d;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class DimLogger {
    private Logger logger = new Logger(GtcProvider.context());

    private DimLogger() {
        this.logger.setGlobalTag(StringDecoder.decode("").intern());
        this.logger.setFileEnableProperty(StringDecoder.decode("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(StringDecoder.decode("").intern());
        this.logger.setStackOffset(1);
    }

    /**
     * The byte argument is ignored and only delegates to the private constructor.
     */
    public DimLogger(byte b) {
        this();
    }

    public static void debug(String message) {
        SingletonHolder.getInstance().logger.d(message);
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely
         * on the first log call.
         */
        private static DimLogger instance = new DimLogger((byte) 0);

        public static DimLogger getInstance() {
            return instance;
        }
    }

    public static void warnException(Throwable th) {
        SingletonHolder.getInstance().logger.w(th);
    }

    public static void warn(String message) {
        SingletonHolder.getInstance().logger.w(message);
    }

    public static void error(Throwable th) {
        SingletonHolder.getInstance().logger.e(th);
    }
}
