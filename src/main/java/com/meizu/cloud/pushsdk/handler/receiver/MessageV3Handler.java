/*
 * Handler in the chain for intents whose action and getMessageMethod value both match fixed
 * strings. It reads a MessageV3 parcelable from the intent. The untyped base-class hooks
 * (parseIntent, onReport, getHandleState, onHandle) cast to MessageV3 and forward to the typed
 * methods. Reporting passes the message's package, device, task, sequence, timestamp and delay
 * fields to ReportUtils. Handling only logs.
 */
package com.meizu.cloud.pushsdk.handler.receiver;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class MessageV3Handler extends IntentMessageHandler {

    public MessageV3Handler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getHandlerType() {
        // Fixed type value this handler reports to the base class.
        return 524288;
    }

    @Override
    public boolean canProcess(Intent intent) {
        DebugLogger.i(apkmanager.stringen.v1.StringDecoder.decode("").intern(), apkmanager.stringen.v1.StringDecoder.decode("").intern());
        String type = intent.getAction();
        // A null action makes equals return false, so the method is checked only after the action
        // matches.
        if (apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(type)) {
            String withinType = getMessageMethod(intent);
            return apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(withinType);
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseMessage(intent);
    }

    @Override
    public void onReport(Object msg) {
        reportMessage((MessageV3) msg);
    }

    @Override
    public void onHandleMessage(MessageV3 message) {
        // No listener is called; handling a message only writes an error log line.
        DebugLogger.e(apkmanager.stringen.v1.StringDecoder.decode("").intern(), apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }

    @Override
    public void reportMessage(MessageV3 message) {
        ReportUtils.report(getContext(), message.getUploadDataPackageName(),
                message.getDeviceId(), message.getTaskId(),
                message.getSeqId(), message.getPushTimestamp(),
                message.getDelayedReportMillis());
    }

    @Override
    public int getMessageState(MessageV3 message) {
        // Every message gets state 0, whatever its content; getHandleState passes this value back.
        return 0;
    }

    @Override
    public int getHandleState(Object msg) {
        return getMessageState((MessageV3) msg);
    }

    @Override
    public void onHandle(Object msg) {
        onHandleMessage((MessageV3) msg);
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Returns null when the intent carries no such parcelable extra.
        return intent.getParcelableExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
    }
}
