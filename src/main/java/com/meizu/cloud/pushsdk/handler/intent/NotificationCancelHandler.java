/*
 * Recognizes intents that ask to remove a posted push notification, turns each into a PushTask,
 * cancels the matching notification and reports the cancellation. matches picks the intent, parse
 * builds the task from intent extras, handle cancels and report sends statistics. handle and
 * report both cast the Object they receive back to PushTask, so they expect what parse returns.
 * The task's code serves as the notification id for both the system NotificationManager and the
 * SDK's NotificationController.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushSdkHelper;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.filter.model.PushPayload;
import com.meizu.cloud.pushsdk.handler.filter.model.PushTask;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtils;

/**
 * 取消通知
 */
public class NotificationCancelHandler extends AbstractMessageHandler{
    public NotificationCancelHandler(Context context, HandlerChain nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getMessageType() {
        // Each handler in these files returns a different power of two here; this one is 2^18.
        return 262144;
    }

    public void reportMessage(PushTask pushTask) {
        // Combines the task's own id with the device id, task id, sequence id and push timestamp
        // held in the payload's statistics object.
        ReportUtils.reportNotificationCancel(getContext(), pushTask.getTaskId(),
            pushTask.getInfo().getStatistics().getDeviceId(),
            pushTask.getInfo().getStatistics().getTaskId(),
            pushTask.getInfo().getStatistics().getSeqId(),
            pushTask.getInfo().getStatistics().getPushTimestamp()
        );
    }

    public void cancelNotification(PushTask pushTask, NotificationCallback notificationCallback) {
        // The service name comes from a decoded constant; if the lookup yields no manager, nothing
        // is logged, cancelled or passed on.
        NotificationManager notificationManager = (NotificationManager)
                getContext().getSystemService(StringDecoder._se_v1("").intern());
        if(notificationManager != null) {
            DebugLogger.e(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + pushTask.getCode());
            // The task code is the notification id, so a notification posted under a different id
            // is left in place.
            notificationManager.cancel(pushTask.getCode());
            // The same code is also handed to the SDK's controller; this step is skipped when the
            // helper has no controller.
            NotificationController notificationController =
                PushSdkHelper.getInstance(getContext()).getNotificationController();
            if(notificationController != null) {
                notificationController.cancelNotification(pushTask.getCode());
            }
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
        // The extra holds a serialized payload whose frequency count becomes the value compared
        // below.
        String messageString = intent.getStringExtra(StringDecoder._se_v1("").intern());
        PushPayload pushPayload;
        int messageType;
        if (!TextUtils.isEmpty(messageString)
                && (pushPayload = PushPayload.fromJson(messageString)).getFrequency() != null) {
            messageType = pushPayload.getFrequency().getCount();
        } else {
            messageType = 0;
        }
        String action = intent.getAction();
        // Both the action and the decimal text of the count must equal decoded constants, e.g. a
        // count of 3 is compared as "3" and an intent with no payload compares as "0".
        if(StringDecoder._se_v1("").intern().equals(action)
            && StringDecoder._se_v1("").intern()
            .equals(String.valueOf(messageType))) {
            return true;
        }
        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return buildMessage(intent);
    }

    @Override
    public void handle(Object object, NotificationCallback notificationCallback) {
        cancelNotification((PushTask) object, notificationCallback);
    }

    @Override
    public void report(Object object) {
        reportMessage((PushTask) object);
    }

    /**
     * build push task
     */
    public PushTask buildMessage(Intent intent) {
        // Each identifier is read from an extra named by a decoded constant; an absent extra gives
        // null.
        String taskId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String msgType = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String appId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String deviceId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String messageString = getTargetPackageName(intent);
        // The constructor takes device id, target package name, task id, app id and message type
        // in that order, which differs from the order they are read above.
        return new PushTask(deviceId, messageString, taskId, appId, msgType);
    }

}
