// Stand-in for the Getui (igexin) SDK's vivo channel (the SDK is not served): starts vivo's push SDK on a vivo phone.
package com.igexin.assist.control.vivo;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;

public class VivoPushManager extends ManufacturePushManager {
    public VivoPushManager(Context context) {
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
