// Stand-in for the Getui (igexin) SDK's ManufacturePushManager (the SDK is not served): a vendor push client; this one supports no vendor,
// each vendor's channel extends it.
package com.igexin.assist.control.stp;

import android.content.Context;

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
}
