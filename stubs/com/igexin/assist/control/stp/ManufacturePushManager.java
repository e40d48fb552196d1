// Stand-in for the Getui (igexin) SDK's ManufacturePushManager (the SDK is not served): a vendor push client; this one supports no vendor,
// each vendor's channel extends it.
package com.igexin.assist.control.stp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManufacturePushManager {
    public static final String TAG = "ManufacturePushManager";
    protected final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }

    public boolean isSupport() {
        return false;
    }

    public String getBrandCode() {
        return "";
    }

    /** Starts the vendor's push SDK and registers with its push service. */
    public void register() {
    }

    public void turnOffPush(Context context) {
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
    }

    /** The app's manifest meta-data, where a vendor channel finds its app id and key; empty when there is none. */
    protected Bundle metaData() {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new Bundle();
    }
}
