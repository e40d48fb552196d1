// Stand-in for the Meizu push SDK's PushManager (the SDK is not served): the static call the Getui code makes by reflection after clearing notifications.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;

public class PushManager {

    public static void clearNotification(Context context) {
        NotificationHelper.clearAllNotifications(context);
    }
}
