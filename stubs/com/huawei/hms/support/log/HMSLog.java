// Stand-in for the HMS SDK's HMSLog (the SDK is not served): logs through the BaseLogger of com.huawei.hms.base.log.
package com.huawei.hms.support.log;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.base.log.BaseLogger;

public final class HMSLog {
    private static final BaseLogger LOGGER = new BaseLogger();

    private HMSLog() {
    }

    public static void init(Context context, int level, String tag) {
        LOGGER.init(context, level, tag);
        LOGGER.logInfo(tag, "log level " + level);
    }

    public static void i(String tag, String msg) {
        LOGGER.log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        LOGGER.log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.log(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable thrown) {
        LOGGER.logThrowable(Log.ERROR, tag, msg, thrown);
    }
}
