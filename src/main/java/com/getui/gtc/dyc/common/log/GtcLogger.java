/*
 * Holds one process-wide Logger set up for this module and offers static warn and error helpers
 * that pass straight to it. The instance is made when InstanceHolder is first used, so the Logger
 * is built with whatever GtcProvider.context() returns at that moment. Logcat output is turned off
 * for this Logger.
 */
package com.getui.gtc.dyc.common.log;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class GtcLogger {
    private Logger logger = new Logger(GtcProvider.context());

    private GtcLogger() {
        this.logger.setGlobalTag(StringDecoder._se_v1("").intern());
        this.logger.setFileEnableProperty(StringDecoder._se_v1("").intern());
        this.logger.setLogcatEnable(false);
        this.logger.setLogFileNameSuffix(StringDecoder._se_v1("").intern());
        this.logger.setStackOffset(1);
    }

    public static Logger getLogger() {
        return GtcLogger.InstanceHolder.getInstance().logger;
    }

    public static void warn(Throwable tx) {
        getLogger().w(tx);
    }

    public static void error(Throwable tx) {
        getLogger().e(tx);
    }

    public static void error(String msg) {
        getLogger().e(msg);
    }

    /**
     * The static initializer runs once, when the class is first used, and the JVM's
     * class-initialization rules make that one instance shared even under concurrent first calls.
     */
    public static class InstanceHolder {
        private static GtcLogger instance;

        public static GtcLogger getInstance() {
            return InstanceHolder.instance;
        }

        static {
            InstanceHolder.instance = new GtcLogger();
        }
    }
}
