// Stand-in for the Meizu push SDK's PicNotification (the SDK is not served): the Flyme expanded picture layout, shown as a plain notification.
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class PicNotification extends AbstractNotification {

    public PicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
