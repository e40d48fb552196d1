// Stand-in for the Getui (igexin) SDK's Huawei channel (the SDK is not served): starts Huawei's push SDK on a Huawei phone.
package com.igexin.assist.control.huawei;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.core.a.b;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.log.HMSLog;
import com.igexin.assist.control.stp.ManufacturePushManager;

public class HmsPushManager extends ManufacturePushManager {
    // The tag HMS log lines carry in their header.
    public static final String HMS_LOG_TAG = "HMSSDK";

    public HmsPushManager(Context context) {
        super(context);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    /** Starts HMS push: its log, AGConnect's service discovery, then the check that HMS Core is usable. */
    @Override
    public void register() {
        HMSLog.init(context, Log.INFO, HMS_LOG_TAG);
        new b(context).b();
        HuaweiApiAvailability availability = HuaweiApiAvailability.getInstance();
        if (availability.isHuaweiMobileServicesAvailable(context) != HuaweiApiAvailability.SUCCESS) {
            availability.resolveError(context);
        }
    }
}
