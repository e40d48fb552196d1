// Stand-in for the HMS SDK's availability check (the SDK is not served): tells whether HMS Core is installed and new
// enough, and where it is not, starts the update activity.
package com.huawei.hms.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.availableupdate.UpdateActivity;

public class HuaweiApiAvailability {
    public static final String SERVICES_PACKAGE = "com.huawei.hwid";
    // The highest minimum HMS Core version the tree's push tasks ask for (ProfileTask).
    public static final int SERVICES_VERSION_CODE = 50004300;

    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
        return info.versionCode < SERVICES_VERSION_CODE ? SERVICE_VERSION_UPDATE_REQUIRED : SUCCESS;
    }

    public void resolveError(Context context) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
