/*
 * Handles pass-through push messages. shouldHandleIntent admits an intent by its action and
 * extras, and buildMessage copies the pass-through text plus task, device, sequence, timestamp and
 * package fields into a MessageV3. notifyThroughMessage hands that text to the handler chain
 * twice: plainly through onMessage, then with an encoded RequestParams through onMessageWithExtra.
 * reportMessage sends an arrival report only for messages that carry both a device id and a task
 * id.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.filter.model.RequestParams;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.ReportUtils;

public class ThroughMessageHandler extends AbstractMessageHandler {


    public ThroughMessageHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getMessageType() {
        return 8;
    }

    public void notifyThroughMessage(MessageV3 messageV3, NotificationCallback callback) {
        if (getHandlerChain() != null) {
            // A null message or empty pass-through text skips both chain callbacks. A null
            // returned by buildMessage for its special action therefore leads to no delivery here.
            if (messageV3 != null && !TextUtils.isEmpty(messageV3.getThroughMessage())) {
                getHandlerChain().onMessage(getContext(), messageV3.getThroughMessage());
                // The extra payload bundles the task id, sequence id, push timestamp and device
                // id, while the text itself travels as a separate argument.
                RequestParams params = RequestParams.newBuilder().withTaskId(messageV3.getTaskId())
                        .withSeqId(messageV3.getSeqId())
                        .withPushTimestamp(messageV3.getPushTimestamp())
                        .withDeviceId(messageV3.getDeviceId())
                        .build();
                getHandlerChain().onMessageWithExtra(getContext(), messageV3.getThroughMessage(), params.encode());
            }
        }
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        notifyThroughMessage((MessageV3) object, callback);
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // A package that isSupported rejects for code 1 is refused before any action is inspected,
        // including the fallback action check further down.
        if (!isSupported(1, getPackageName(intent))) {
            return false;
        }
        String messageType = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(messageType)) {
            String sdkIntent = getExtraValue(intent);
            // The same value serves as the expected extra value and as the extra key below
            String extraKey = StringDecoder._se_v1("").intern();
            if (extraKey.equals(sdkIntent)) {
                return true;
            }
            // An intent with no extra value at all is still accepted if its pass-through text
            // extra is non-empty and isMessageBlocked does not block it.
            if (TextUtils.isEmpty(getExtraValue(intent))) {
                String throughInfo = intent.getStringExtra(extraKey);
                if (!TextUtils.isEmpty(throughInfo) && !isMessageBlocked(throughInfo)) {
                    return true;
                }
            }
        }

        // Reached when the first action did not match or its extra checks failed; a second fixed
        // action is then accepted with no further checks.
        String sdkIntent = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(sdkIntent)) {
            return true;
        }
        return false;
    }

    @Override
    public void reportArrived(Object object) {
        MessageV3 message = (MessageV3) object;
        reportMessage(message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return buildMessage(intent);
    }

    public void reportMessage(MessageV3 message) {
        // A message lacking a device id or a task id is not reported at all.
        if (message == null || TextUtils.isEmpty(message.getDeviceId())
                || TextUtils.isEmpty(message.getTaskId())) {
            return;
        }
        String throughInfo = message.getThroughMessage();
        // A package name found inside the pass-through text becomes the report target first.
        // Otherwise the package name taken from the intent is used.
        String packageName = extractPackageName(throughInfo);
        if(!TextUtils.isEmpty(packageName)) {
            ReportUtils.reportMessageArrived(getContext(), packageName,
                    message.getDeviceId(), message.getTaskId(),
                    message.getSeqId(), message.getPushTimestamp());
        } else {
            ReportUtils.reportMessageArrived(getContext(), message.getUploadDataPackageName(),
                    message.getDeviceId(), message.getTaskId(),
                    message.getSeqId(), message.getPushTimestamp());
        }
    }

    public MessageV3 buildMessage(Intent intent) {
        MessageV3 messageV3 = new MessageV3();
        String messageType = intent.getAction();
        // For this action the whole intent goes to the chain's onMessageIntent and null is
        // returned, so no MessageV3 is built and reportMessage later returns early.
        if (StringDecoder._se_v1("").intern().equals(messageType)) {
            getHandlerChain().onMessageIntent(getContext(), intent);
            return null;
        }

        messageV3.setThroughMessage(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        messageV3.setTaskId(getTaskId(intent));
        messageV3.setDeviceId(getDeviceId(intent));
        messageV3.setSeqId(getSeqId(intent));
        messageV3.setPushTimestamp(getPushTimestamp(intent));
        messageV3.setUploadDataPackageName(getPackageName(intent));
        return messageV3;
    }

}
