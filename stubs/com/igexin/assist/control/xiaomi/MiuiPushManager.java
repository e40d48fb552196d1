// Stand-in for the Getui (igexin) SDK's Xiaomi channel (the SDK is not served): starts Xiaomi's push SDK on a Xiaomi phone
// with the app id of the manifest's meta-data MIPUSH_APPID.
package com.igexin.assist.control.xiaomi;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class MiuiPushManager extends ManufacturePushManager {
    public static final String APP_ID = "MIPUSH_APPID";

    public MiuiPushManager(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void register() {
        MiPushClient.registerPush(context, metaData().getString(APP_ID));
    }
}
