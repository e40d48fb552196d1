// Stand-in for the vivo push SDK's AppUtils (the SDK is not served): package queries about the app and the push service app.
package com.vivo.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.model.AppInfo;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;

public class AppUtils {
    private static final String TAG = "AppUtils";
    // Action the push service app answers (name chosen for this stand-in).
    public static final String PUSH_SERVICE_ACTION = "com.vivo.push.action.PUSH_SERVICE";
    public static final String META_APP_ID = "com.vivo.push.app_id";

    // The app that serves the push service: a system package answering the service action, else any.
    public static AppInfo getAppInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> services;
        try {
            services = packageManager.queryIntentServices(new Intent(PUSH_SERVICE_ACTION), 0);
        } catch (Exception e) {
            Logger.error(TAG, "query push service failed", e);
            return null;
        }
        if (services == null || services.isEmpty()) {
            return null;
        }
        ResolveInfo chosen = services.get(0);
        for (ResolveInfo info : services) {
            if ((info.serviceInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                chosen = info;
                break;
            }
        }
        String packageName = chosen.serviceInfo.packageName;
        long versionCode = 0L;
        try {
            versionCode = packageManager.getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "no package " + packageName);
        }
        boolean blocked = !chosen.serviceInfo.applicationInfo.enabled;
        return new AppInfo(packageName, versionCode, blocked);
    }

    // 1 when the package itself answers the push service action, else 0.
    public static int getChannel(Context context, String packageName) {
        Intent intent = new Intent(PUSH_SERVICE_ACTION);
        intent.setPackage(packageName);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty() ? 1 : 0;
    }

    public static String getProcessName(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        }
        return null;
    }

    public static boolean isPushSupported(Context context, String packageName) {
        return !TextUtils.isEmpty(packageName) && getAppInfo(context) != null;
    }

    public static String readPackageInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppId(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(META_APP_ID);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // The server's public key kept in the client config (Base64 X.509), or null when none is stored.
    public static PublicKey getPublicKey(Context context) {
        String encoded = ClientConfigManagerImpl.getInstance(context).getPublicKey();
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(encoded, Base64.NO_WRAP)));
        } catch (Exception e) {
            Logger.error(TAG, "bad public key", e);
            return null;
        }
    }

    // SHA-256 of the package's first signing certificate, as hex.
    public static String getAppSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
