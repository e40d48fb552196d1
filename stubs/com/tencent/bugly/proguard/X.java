// Stand-in for the Tencent Bugly SDK's logger X (the SDK is not served): logs through android.util.Log when debug logging is on.
package com.tencent.bugly.proguard;

import android.util.Log;

public final class X {

    public static String tag = "CrashReport";
    public static boolean debug = false;

    private X() {
    }

    /**
     * Logs the throwable; returns true if it was logged, false if the caller should report it itself.
     */
    public static boolean a(Throwable t) {
        if (!debug) {
            return false;
        }
        Log.w(tag, Log.getStackTraceString(t));
        return true;
    }
}
