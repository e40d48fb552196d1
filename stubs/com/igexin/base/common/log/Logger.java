// Stand-in for the Getui (igexin) SDK's static Logger (the SDK is not served): writes through DebugLog.
package com.igexin.base.common.log;

import com.igexin.log.DebugLog;

public final class Logger {
    private Logger() {
    }

    public static void log(String message) {
        DebugLog.log(message);
    }
}
