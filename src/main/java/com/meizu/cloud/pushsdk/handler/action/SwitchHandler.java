/*
 * Handles the push-switch state intent. shouldHandleIntent accepts one fixed action outright, or a
 * second action only when a given string extra is empty. parseSwitch reads a boolean flag and two
 * string ids from the intent and decides the switch result. notifySwitch then forwards that
 * Boolean to the handler chain's onSwitchChanged.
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

public class SwitchHandler extends AbstractMessageHandler {


    public SwitchHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getMessageType() {
        return 32;
    }

    public void notifySwitch(Boolean checked, NotificationCallback callback) {
        // With no handler chain the switch state is dropped without notice, and the callback
        // argument is not used either way.
        if (getHandlerChain() != null) {
            getHandlerChain().onSwitchChanged(getContext(), checked);
        }
    }

    @Override
    public void showNotification(Object object, NotificationCallback callback) {
        notifySwitch((Boolean)object, callback);
    }

    @Override
    public boolean shouldHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String messageType = intent.getAction();
        if (!StringDecoder._se_v1("").intern().equals(messageType)) {
            String sdkIntent = intent.getAction();
            return StringDecoder._se_v1("").intern().equals(sdkIntent)
                    && TextUtils.isEmpty(intent.getStringExtra(StringDecoder._se_v1("").intern()));
        } else {
            return true;
        }
    }

    @Override
    public Object parseMessage(Intent intent) {
       return parseSwitch(intent);
    }

    public Boolean parseSwitch(Intent intent) {
        boolean switchIntent = intent.getBooleanExtra(StringDecoder._se_v1("").intern(), false);
        String pushId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String appId = intent.getStringExtra(StringDecoder._se_v1("").intern());
        String switchLog = StringDecoder._se_v1("").intern() + switchIntent + StringDecoder._se_v1("").intern()+ pushId
                + StringDecoder._se_v1("").intern()+ appId;
        DebugLogger.i(StringDecoder._se_v1("").intern(), switchLog);
        // Returns false only when the push id is present, the flag is false and the app id is
        // empty. For example, a non-empty pushId with flag false and a null appId gives false.
        // Every other combination falls through, stores an empty push id for this app's package
        // and returns true.
        if (!TextUtils.isEmpty(pushId) && !switchIntent && TextUtils.isEmpty(appId)) {
            return false;
        }
        AliasStore.setPushId(getContext(), "", getContext().getPackageName());
        return true;
    }

}
