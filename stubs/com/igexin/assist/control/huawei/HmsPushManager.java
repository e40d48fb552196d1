// Stand-in for the Getui (igexin) SDK's Huawei channel (the SDK is not served): starts Huawei's push SDK on a Huawei phone.
package com.igexin.assist.control.huawei;

import android.content.Context;

import com.igexin.assist.control.stp.ManufacturePushManager;

public class HmsPushManager extends ManufacturePushManager {
    public HmsPushManager(Context context) {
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
