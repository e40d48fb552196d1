// Stand-in for the Tencent Bugly SDK's helper a (the SDK is not served): reads the network kind and starts the APK installer.
package com.tencent.bugly.beta.global;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;

public final class a {

    private a() {
    }

    /**
     * Network kind: 0 none, 1 wifi, 2 other (mobile).
     */
    public static int a(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return 0;
            }
            return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
        } catch (Throwable t) {
            X.a(t);
            return 0;
        }
    }

    /**
     * Starts the installer for the downloaded APK if its MD5 matches; returns whether it was started.
     */
    public static boolean a(Context context, File apk, String md5) {
        try {
            if (apk == null || !apk.exists()) {
                return false;
            }
            String fileMd5 = ca.a(apk, "MD5");
            if (md5 != null && !md5.equalsIgnoreCase(fileMd5)) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Throwable t) {
            X.a(t);
            return false;
        }
    }
}
