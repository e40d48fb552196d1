/*
 * Handles the status of the notification-message and pass-through-message switches. parse reads a
 * PushSwitchStatus from the intent and, for a response code equal to a decoded constant, records
 * both switch values in AliasStore under the key returned by getTargetPackageName. handle forwards
 * the status to the listener's onPushStatus. The store writes happen in parse, so they occur
 * whether or not a listener is set.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.AliasStore;

/**
 * 处理通知栏和透传开关推送状态
 */
public class SwitchStatusHandler extends AbstractMessageHandler{

    public SwitchStatusHandler(Context context, HandlerChain nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getMessageType() {
        // Type code for this handler, different from those of the other handlers here.
        return 256;
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        notifyStatus((PushSwitchStatus) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern()
            .equals(action)) {
            String messageType = readMessageType(intent);
            if(StringDecoder._se_v1("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return parseSwitchStatus(intent);
    }

    public void notifyStatus(PushSwitchStatus pushSwitchStatus, NotificationCallback callback) {
        // Nothing is delivered when no listener is set or the status is null.
        if(getListener() != null && pushSwitchStatus != null) {
            getListener().onPushStatus(getContext(), pushSwitchStatus);
        }
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        // A non-empty string extra is parsed by StatusParser; otherwise the status is taken from a
        // Serializable extra under another decoded key.
        String switchStatus = intent.getStringExtra(StringDecoder._se_v1("").intern());
        PushSwitchStatus pushSwitchStatus;
        if(!TextUtils.isEmpty(switchStatus)) {
            pushSwitchStatus = StatusParser.parsePushSwitchStatus(switchStatus);
        } else {
            pushSwitchStatus = (PushSwitchStatus) intent
                .getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        String responseCode = pushSwitchStatus.getCode();
        // With any other response code neither switch is stored, but the status is still returned.
        if(StringDecoder._se_v1("").intern().equals(responseCode)) {
            // The key used for both switches comes from getTargetPackageName, whatever the
            // variable name suggests.
            String pushId = getTargetPackageName(intent);
            DebugLogger.e(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + pushId
                + StringDecoder._se_v1("").intern() + pushSwitchStatus);
            // Both switches are written from the same status object, so the stored pair always
            // comes from one response.
            AliasStore.setNotificationMessageSwitch(getContext(), pushId, pushSwitchStatus.isSwitchNotificationMessage());
            AliasStore.setThroughMessageSwitch(getContext(), pushId, pushSwitchStatus.isSwitchThroughMessage());
        }
        return pushSwitchStatus;
    }
}
