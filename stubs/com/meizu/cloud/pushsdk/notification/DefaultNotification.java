// Stand-in for the Meizu push SDK's DefaultNotification (the SDK is not served): a plain title and text notification.
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class DefaultNotification extends AbstractNotification {

    public DefaultNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
