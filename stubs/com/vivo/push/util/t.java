// Stand-in for the vivo push SDK's obfuscated app helper `t` (the SDK is not served): AppUtils under its short names.
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.model.AppInfo;

public final class t extends AppUtils {
    // whether the package is the push service app
    public static boolean d(Context context, String packageName) {
        AppInfo info = getAppInfo(context);
        return info != null && info.getPackageName().equals(packageName);
    }
}
