/*
 * Picks the large-icon bitmap for a push notification and sets it on the platform builder. Nothing
 * is set on international builds that are not Meizu/Flyme devices, or when the message has no icon
 * setting. With the default-icon flag, the source is the builder's resource id, then the builder's
 * bitmap, then the icon of the message's upload package. Otherwise the icon is loaded from the
 * setting's URL, falling back to the package icon.
 */
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.model.AppIconSetting;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LargeIconHandler extends AbstractNotification {
    public LargeIconHandler(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void applyLargeIcon(Notification.Builder builder, MessageV3 messageV3) {
        AppIconSetting appIconSetting;
        Bitmap appIcon;
        // The icon setting is assigned inside the condition, so it is read only when the platform
        // check passes.
        if ((MzSystemUtils.isInternational() && !MzSystemUtils.isMeizuAndFlyme()) || (appIconSetting = messageV3.getAppIconSetting()) == null) {
            return;
        }
        if (appIconSetting.isDefaultLargeIcon()) {
            // A resource id of 0 means none was configured, so the lookup moves on to the bitmap
            // the builder holds.
            if (this.pushBuilder != null && this.pushBuilder.getLargeIcon() != 0) {
                appIcon = BitmapFactory.decodeResource(this.context.getResources(), this.pushBuilder.getLargeIcon());
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else if (this.pushBuilder == null || this.pushBuilder.getAppLargeIcon() == null) {
                appIcon = loadAppIcon(this.context, messageV3.getUploadDataPackageName());
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            } else {
                appIcon = this.pushBuilder.getAppLargeIcon();
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        } else if (Thread.currentThread() == this.context.getMainLooper().getThread()) {
            // The icon URL is not loaded on the main thread
            return;
        } else {
            // Reached only off the main thread, so loading from the URL may block here.
            Bitmap loadBitmap = loadBitmap(appIconSetting.getLargeIconUrl());
            // A successful URL load is set and returns at once; a null result falls through to the
            // package icon.
            if (loadBitmap != null) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                builder.setLargeIcon(loadBitmap);
                return;
            }
            appIcon = loadAppIcon(this.context, messageV3.getUploadDataPackageName());
        }
        builder.setLargeIcon(appIcon);
    }
}
