// Stand-in for the Meizu push SDK's PushSdkHelper (the SDK is not served): holds the SDK's shared callback sender and notification controller.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.handler.action.callback.CallbackSender;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;

public class PushSdkHelper {
    private static PushSdkHelper instance;
    private final Context context;
    private CallbackSender callbackSender;
    private final NotificationController notificationController = new NotificationController();

    private PushSdkHelper(Context context) {
        this.context = context;
    }

    // One helper per application.
    public static synchronized PushSdkHelper getInstance(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != application) {
            instance = new PushSdkHelper(application);
        }
        return instance;
    }

    public synchronized CallbackSender getCallbackSender() {
        if (callbackSender == null) {
            callbackSender = new CallbackSender(context);
        }
        return callbackSender;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }
}
