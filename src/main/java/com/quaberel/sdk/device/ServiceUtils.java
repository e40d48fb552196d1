package com.quaberel.sdk.device;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreRegistry;

/**
 * Utilities on service info.
 */
public final class ServiceUtils {

    /**
     * Find the core service and set {@link CoreRegistry#packageName} and
     * {@link CoreRegistry#serviceName}.
     *
     * @param context For get the PackageManager.
     * @return true if match one, false if no such one or exception occurs.
     */
    public static boolean resolveCoreService(Context context) {
        boolean success = false;
        PackageManager pkgManager = context.getPackageManager();
        try {
            Intent intent = new Intent(StringDecoder._se_v1("").intern());
            ResolveInfo info = pkgManager.resolveService(intent, PackageManager.GET_RESOLVED_FILTER);
            if (info != null) {
                CoreRegistry.packageName = info.serviceInfo.packageName;
                CoreRegistry.serviceName = info.serviceInfo.name;
                success = true;
            }
        } catch (Throwable ignore) {
        }
        return success;
    }

    /**
     * Get application label.
     */
    public static String getAppLabel(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            PackageInfo pinfo = pm.getPackageInfo(pkgName, 0);
            int labelRes = pinfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Throwable ignore) {
        }
        return "";
    }
}
