// Stand-in for the Huawei update SDK's logger (the SDK is not served): logs through android.util.Log.
package com.huawei.updatesdk.logging;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
