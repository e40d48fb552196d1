// Stand-in for the OPPO/heytap push SDK's logger (the SDK is not served): logs through android.util.Log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public final class Logger {

    public static final String TAG = "mcssdk";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
