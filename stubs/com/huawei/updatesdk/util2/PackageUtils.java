// Stand-in for the Huawei update SDK's package helper (the SDK is not served): queries the PackageManager.
package com.huawei.updatesdk.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.huawei.updatesdk.util.StringCodec;

public final class PackageUtils {
    private PackageUtils() {
    }

    // A package is valid when the caller forces it or it is installed.
    public static boolean isPackageValid(Context context, String packageName, boolean force) {
        if (force) {
            return true;
        }
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // The digest of the package's first signing certificate, or "" when it is not installed.
    public static String getPackageValue(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return StringCodec.hexDigest(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
