// Stand-in for the Getui (igexin) SDK's OPPO channel (the SDK is not served): starts OPPO's push SDK on a OPPO phone.
package com.igexin.assist.control.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.igexin.assist.control.stp.ManufacturePushManager;

public class OppoPushManager extends ManufacturePushManager {
    public OppoPushManager(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void register() {
        OppoPushCallback callback = new OppoPushCallback();
        PushService.getInstance().register(context, callback, callback);
    }
}
