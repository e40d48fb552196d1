/*
 * Handles message-report intents: shouldHandleIntent accepts an intent only when both its action
 * and its self-defined value match fixed strings, and parseMessage then reads the MessageV3
 * parcelable it carries. The untyped dispatch and resolve methods cast their argument to MessageV3
 * and forward it to the typed methods. A click is reported through ReportUtils with the message's
 * package, device, task, sequence, timestamp and delay fields, while an arrival is only logged.
 */
package com.meizu.cloud.pushsdk.handler.receiver;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class MessageReportHandler extends IntentMessageHandler {
    public MessageReportHandler(Context context, HandlerChain handlerChain) {
        super(context, handlerChain);
    }

    @Override
    public MessageV3 parseMessageV3(Intent intent) {
        // The cast assumes the extra under this key holds a MessageV3; a missing extra gives null,
        // which the report methods would then dereference.
        return (MessageV3) intent.getParcelableExtra(StringDecoder._se_v1("").intern());
    }

    @Override
    public void reportClicked(MessageV3 model) {
        ReportUtils.report(getContext(), model.getUploadDataPackageName(), model.getDeviceId(), model.getTaskId(), model.getSeqId(), model.getPushTimestamp(), model.getDelayedReportMillis());
    }

    @Override
    public void reportArrived(MessageV3 model) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    @Override
    public int getDisplayState(MessageV3 model) {
        // The display state is fixed at 0 for every message of this type.
        return 0;
    }

    @Override
    public int getMessageType() {
        return 8192;
    }

    @Override
    public void showNotification(MessageV3 model, NotificationCallback callback) {
        // With no callback nothing is shown, and no display report is sent either.
        if (callback != null) {
            callback.show(model);
            // The display is reported only after the callback has shown the notification.
            reportDisplayed(model);
        }
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Each constant is the receiver of equals, so a null action or self-defined value yields
        // false instead of throwing.
        if (StringDecoder._se_v1("").intern().equals(action) && StringDecoder._se_v1("").intern().equals(parseSelfDefineValue(intent))) {
            return true;
        }
        return false;
    }

    @Override
    public void dispatchReportArrived(Object message) {
        // A message that is not a MessageV3 fails the cast with a ClassCastException.
        reportArrived((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void dispatchReportClicked(Object message) {
        reportClicked((MessageV3) message);
    }

    @Override
    public int resolveDisplayState(Object message) {
        return getDisplayState((MessageV3) message);
    }
}
