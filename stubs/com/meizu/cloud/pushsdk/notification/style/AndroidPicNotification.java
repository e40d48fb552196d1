// Stand-in for the Meizu push SDK's AndroidPicNotification (the SDK is not served): Android notification with the expanded image as big picture.
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidPicNotification extends LargeIconHandler {

    public AndroidPicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void applyBigTextStyle(Notification.Builder builder, MessageV3 message) {
        if (message.getNotificationStyle() == null
                || Thread.currentThread() == context.getMainLooper().getThread()) {
            return;
        }
        Bitmap picture = loadBitmap(message.getNotificationStyle().getExpandableImageUrl());
        if (picture != null) {
            Notification.BigPictureStyle style = new Notification.BigPictureStyle();
            style.setBigContentTitle(message.getTitle());
            style.bigPicture(picture);
            builder.setStyle(style);
        }
    }
}
