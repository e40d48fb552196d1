/*
 * Handles a notification-arrival intent: it matches the intent by action and category, reads the
 * message and tells the registered listener that a notification arrived. The message comes from a
 * JSON string extra when present, otherwise from a parcelable extra. Unlike the click path, its
 * handleMessage only notifies the listener and launches nothing.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class ReceiveHandler extends AbstractMessageHandler {

    public ReceiveHandler(Context context, HandlerChain handlerChain) {
        super(context, handlerChain);
    }

    @Override
    public int getType() {
        // Type value for this handler, the single bit 0x20000 (131072).
        return 0x00020000;
    }

    public void handleMessage(MessageV3 message, NotificationCallback callback) {
        // Skips silently when no listener is registered or when parsing yielded null.
        if (getMessageListener() != null && message != null) {
            getMessageListener().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        }
    }

    @Override
    public void dispatchMessage(Object message, NotificationCallback callback) {
        handleMessage((MessageV3) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("")
                        .intern(),
                StringDecoder._se_v1("")
                        .intern());
        String action = intent.getAction();
        // A null action never matches because equals is called on the constant, and the category
        // must also equal a fixed value.
        if (StringDecoder._se_v1("")
                .intern().equals(action)) {
            String category = getMessageCategory(intent);
            if (StringDecoder._se_v1("").intern().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    public MessageV3 parseMessage(Intent intent) {
        String text = intent.getStringExtra(StringDecoder._se_v1("").intern());
        MessageV3 message;
        if (!TextUtils.isEmpty(text)) {
            message = MessageParser.parse(text);
        } else {
            // Without a JSON string the parcelable extra is returned as is and may be null; there
            // is no serialized fallback here.
            message = intent.getParcelableExtra(StringDecoder._se_v1("").intern());
        }
        return message;
    }

}
