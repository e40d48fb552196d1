/*
 * Receives the push token. shouldHandleIntent accepts one fixed action outright, or a second
 * action when a given string extra is non-empty. parseToken reads the token and stores it as this
 * app's push id with an expire time of 0. sendToken then passes the token to the handler chain's
 * onTokenReceived.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStore;

public class TokenHandler extends AbstractMessageHandler {


    public TokenHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getMessageType() {
        return 16;
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        String  token = (String)object;
        sendToken(token, callback);
    }

    public void sendToken(String token, NotificationCallback callback) {
        // Without a handler chain the token only reaches the store written in parseToken, and the
        // callback argument is never used.
        if(getHandlerChain() != null) {
            getHandlerChain().onTokenReceived(getContext(), token);
        }
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String messageType = intent.getAction();
        if (!StringDecoder._se_v1("").intern().equals(messageType)) {
            String sdkIntent = intent.getAction();
            return StringDecoder._se_v1("").intern().equals(sdkIntent)
                    && !TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        } else {
            return true;
        }
    }

    @Override
    public Object parseMessage(Intent intent) {
       return parseToken(intent);
    }

    public String parseToken(Intent intent) {
        // A missing extra yields a null token, which is still passed to AliasStore and returned.
        String token = intent.getStringExtra(StringDecoder._se_v1("").intern());
        AliasStore.setPushId(getContext(), token, getContext().getPackageName());
        AliasStore.setPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return token;
    }
}
