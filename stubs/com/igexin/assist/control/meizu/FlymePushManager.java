// Stand-in for the Getui (igexin) SDK's Meizu channel (the SDK is not served): starts Meizu's push SDK on a Meizu phone.
package com.igexin.assist.control.meizu;

import android.content.Context;
import android.os.Bundle;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.meizu.cloud.pushsdk.PushManager;
import com.meizu.cloud.pushsdk.logging.LogManager;

public class FlymePushManager extends ManufacturePushManager {
    /** The app's Meizu push app id and key, as meta-data of its manifest. */
    public static final String META_APP_ID = "MEIZUPUSH_APPID";
    public static final String META_APP_KEY = "MEIZUPUSH_APPKEY";

    public FlymePushManager(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /** Starts Meizu's SDK log and registers with the Meizu push service for a push id. */
    @Override
    public void register() {
        LogManager.getInstance().init(context);
        Bundle metaData = metaData();
        PushManager.register(context, metaData.getString(META_APP_ID), metaData.getString(META_APP_KEY));
    }
}
