// Stand-in for the Getui (igexin) SDK's AppInfo (the SDK is not served): the identifier of the app the SDK serves.
package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

public final class AppInfo {
    private AppInfo() {
    }

    public static String getIdentifier() {
        return PushConfig.appId == null ? "" : PushConfig.appId;
    }
}
