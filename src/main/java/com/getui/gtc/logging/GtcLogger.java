/*
 * Wraps a base Logger in a lazily created singleton and exposes static debug, warn, error and
 * file-log helpers that all forward to it. The Logger is built and configured once, on the first
 * call to any helper.
 */
package com.getui.gtc.logging;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public final class GtcLogger {
    public Logger logger;

    /**
     * Builds the Logger from GtcProvider's context and configures it; the same tag is used as the
     * global tag and as the log file name suffix, and logcat output is turned off.
     */
    private GtcLogger() {
        this.logger = new Logger(GtcProvider.context());
        String tag = StringDecoder._se_v1("").intern();
        this.logger.setGlobalTag(tag);
        this.logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(tag);
        this.logger.setStackOffset(1);
    }

    public static void debug(String context) {
        // Each helper fetches the singleton, so the first call from anywhere triggers the
        // constructor above.
        final Logger logger = SingletonHolder.getInstance().logger;
        logger.d(context);
    }

    public static void warn(Throwable token) {
        final Logger logger = SingletonHolder.getInstance().logger;
        logger.w(token);
    }

    public static void warn(String context) {
        final Logger logger = SingletonHolder.getInstance().logger;
        logger.w(context);
    }

    public static void error(Throwable token) {
        final Logger logger = SingletonHolder.getInstance().logger;
        logger.e(token);
    }

    public static void error(String context) {
        final Logger logger = SingletonHolder.getInstance().logger;
        logger.e(context);
    }

    public static void fileError(Throwable token) {
        final Logger logger = SingletonHolder.getInstance().logger;
        // Passes level 2 with a null tag and null message, so only the throwable is written to the
        // file log.
        logger.filelog(2, null, null, token);
    }

    public static void fileDebug(String message) {
        final Logger logger = SingletonHolder.getInstance().logger;
        // Same file-log call as fileError, but with a message and no throwable.
        logger.filelog(2, null, message, null);
    }

    public static final class SingletonHolder {
        /**
         * Created when the holder class first loads; the field is not final, although nothing
         * shown reassigns it.
         */
        private static GtcLogger instance = new GtcLogger();

        public static GtcLogger getInstance() {
            return instance;
        }
    }
}
