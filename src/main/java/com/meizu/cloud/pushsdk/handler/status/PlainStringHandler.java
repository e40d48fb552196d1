/*
 * Delivers a plain string carried by an intent straight to the app's listener. matches accepts the
 * intent only when its action and the type returned by readMessageType both equal decoded
 * constants. parse pulls the string from one extra, and handle casts it back to String and passes
 * it to onMessage. No state is kept between calls.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

/**
 * 处理明文字符串
 */
public class PlainStringHandler extends AbstractMessageHandler{

    public PlainStringHandler(Context context, HandlerChain nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getMessageType() {
        // Type code for this handler, different from those of the other handlers here.
        return 16384;
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        notifyString((String)message, callback);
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
        return parseString(intent);
    }

    public void notifyString(String pushUnRegisterStatus, NotificationCallback callback) {
        // With no listener, or with a null string from a missing extra, nothing is delivered.
        if(getListener() != null && pushUnRegisterStatus != null) {
            getListener().onMessage(getContext(), pushUnRegisterStatus);
        }
    }

    public String parseString(Intent intent) {
        // Returns null when the extra is absent, which notifyString then skips.
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }
}
