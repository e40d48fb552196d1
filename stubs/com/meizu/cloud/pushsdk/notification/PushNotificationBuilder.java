// Stand-in for the Meizu push SDK's PushNotificationBuilder (the SDK is not served): icons the app sets for its push notifications.
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;
import android.graphics.Bitmap;

public class PushNotificationBuilder {
    private final Context context;
    private int statusBarIcon;
    private int largeIcon;
    private Bitmap appLargeIcon;
    private String clickPackageName;

    public PushNotificationBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public Bitmap getAppLargeIcon() {
        return appLargeIcon;
    }

    public void setAppLargeIcon(Bitmap appLargeIcon) {
        this.appLargeIcon = appLargeIcon;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }
}
