// Stand-in for the Meizu push SDK's notification interface (the SDK is not served): shows a message as a notification.
package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public interface NotificationCallback {

    void show(MessageV3 message);
}
