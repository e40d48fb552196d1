// Stand-in for the Meizu push SDK's PurePictureNotification (the SDK is not served): the picture-only layout, shown as a plain notification.
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class PurePictureNotification extends AbstractNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
