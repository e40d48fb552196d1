// Stand-in for the Getui (igexin) SDK's Xiaomi channel (the SDK is not served): starts Xiaomi's push SDK on a Xiaomi phone.
package com.igexin.assist.control.xiaomi;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;

public class MiuiPushManager extends ManufacturePushManager {
    public MiuiPushManager(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void register() {
    }
}
