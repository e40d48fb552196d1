// Stand-in for the Meizu push SDK's TextNotification (the SDK is not served): the Flyme expanded text layout, shown as a plain notification.
package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.AbstractNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

public class TextNotification extends AbstractNotification {

    public TextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
