/*
 * Builds a client identification string from the app's package name, its version name and the
 * device brand, joined by a separator, and caches it once built. If a lookup fails, the error is
 * logged and null is returned without caching, so a later call tries again.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;

public final class ClientInfo {
    private static String cachedInfo = null;

    public static String getClientInfo() {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        Context context = AppContextHolder.getInstance().getContext();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // The version name is appended directly after the package name, with no separator
                // between them.
                packageName = packageName + packageInfo.versionName;
            }
            String brand = Build.BRAND;
            // A null or empty brand is replaced with a fixed fallback, so the string always ends
            // with a brand part.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder._se_v1("").intern();
            }
            cachedInfo = packageName + StringDecoder._se_v1("").intern() + brand;
            return cachedInfo;
        } catch (Exception e) {
            Logger2.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
            return null;
        }
    }
}
