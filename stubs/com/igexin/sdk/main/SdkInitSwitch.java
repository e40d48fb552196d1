// Stand-in for the Getui (igexin) SDK's SdkInitSwitch (the SDK is not served): the app's switch for starting the SDK.
package com.igexin.sdk.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class SdkInitSwitch {
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    /** Reads the boolean meta-data "GETUI_SDK_INIT" of the app; on by default. */
    public boolean isSwitchOn() {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.getBoolean("GETUI_SDK_INIT", true);
        } catch (Exception e) {
            return true;
        }
    }
}
