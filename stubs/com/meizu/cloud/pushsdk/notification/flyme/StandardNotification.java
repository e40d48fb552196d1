// Stand-in for the Meizu push SDK's StandardNotification (the SDK is not served): the Flyme standard layout, shown as a plain notification.
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class StandardNotification extends AbstractNotification {

    public StandardNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
