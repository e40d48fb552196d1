// Stand-in for the Getui (igexin) SDK's Meizu channel (the SDK is not served): starts Meizu's push SDK on a Meizu phone.
package com.igexin.assist.control.meizu;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;

public class FlymePushManager extends ManufacturePushManager {
    public FlymePushManager(Context context) {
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
