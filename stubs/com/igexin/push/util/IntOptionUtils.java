// Stand-in for the Getui (igexin) SDK's IntOptionUtils (the SDK is not served): turns the log switch on or off.
package com.igexin.push.util;

import com.igexin.log.DebugLog;

public final class IntOptionUtils {
    private IntOptionUtils() {
    }

    public static void apply(int value, boolean fromApp) {
        DebugLog.enabled = value != 0;
    }
}
