/*
 * Handles push intents for notification messages. shouldHandleIntent accepts an intent only when
 * the sender package passes isSupported with code 0, the action equals a fixed string and
 * getExtraValue returns a fixed value. parseMessageV3 rebuilds a MessageV3 from the intent's
 * serialized MPushMessage. That message can be shown through a NotificationCallback and reported
 * as arrived or clicked through ReportUtils, and both reports send the same six message fields.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class NotifyClickHandler extends IntentMessageHandler {


    public NotifyClickHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    @Override
    public void showMessageNotification(MessageV3 message, NotificationCallback callback) {
        if (callback != null) {
            callback.show(message);
            getHandlerChain().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // A package that isSupported rejects for code 0 is refused before the action is checked at
        // all.
        if (!isSupported(0, getPackageName(intent))) {
            return false;
        }
        String sdkIntent = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(sdkIntent)) {
            String messageType = this.getExtraValue(intent);
            if (StringDecoder._se_v1("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reportArrived(Object message) {
        // The cast has no type check, so an argument that is not a MessageV3 throws
        // ClassCastException.
        MessageV3 messageV3 = (MessageV3) message;
        reportMessageArrived(messageV3);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void reportClicked(Object message) {
        MessageV3 messageV3 = (MessageV3) message;
        reportMessageClicked(messageV3);
    }

    @Override
    public void reportMessageArrived(MessageV3 message) {
        ReportUtils.reportArrived(getContext(), message.getUploadDataPackageName(),
                message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    @Override
    public void reportMessageClicked(MessageV3 message) {
        ReportUtils.reportClicked(getContext(), message.getUploadDataPackageName(),
                message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // The serializable extra is cast to MPushMessage and its task id is passed in alongside
        // it. The package name and device id are read from the intent itself.
        MPushMessage message =(MPushMessage) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
        return MessageV3.parse(getPackageName(intent), getDeviceId(intent),
                message.getTaskId(), message);
    }
}
