// Stand-in for the Meizu push SDK's AndroidTextNotification (the SDK is not served): Android notification with the expanded text as big text.
package com.meizu.cloud.pushsdk.notification.style;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class AndroidTextNotification extends LargeIconHandler {

    public AndroidTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    public void applyBigTextStyle(Notification.Builder builder, MessageV3 message) {
        if (message.getNotificationStyle() != null) {
            Notification.BigTextStyle style = new Notification.BigTextStyle();
            style.setBigContentTitle(message.getTitle());
            style.bigText(message.getNotificationStyle().getExpandableText());
            builder.setStyle(style);
        }
    }
}
