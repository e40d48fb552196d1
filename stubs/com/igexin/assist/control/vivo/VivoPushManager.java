// Stand-in for the Getui (igexin) SDK's vivo channel (the SDK is not served): starts vivo's push SDK on a vivo phone.
package com.igexin.assist.control.vivo;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;
import com.vivo.push.sdk.PushClient;
import com.vivo.push.util.AppUtils;

public class VivoPushManager extends ManufacturePushManager {
    public VivoPushManager(Context context) {
        super(context);
    }

    /** Supported where vivo's push service app is installed. */
    @Override
    public boolean isSupport() {
        return AppUtils.isPushSupported(context, context.getPackageName());
    }

    @Override
    public void register() {
        PushClient client = PushClient.getInstance(context);
        client.initialize();
        client.turnOnPush();
    }
}
