/*
 * Handler in the chain for unregister results. It accepts an intent only when both its action and
 * its getMessageMethod value match fixed strings. Parsing builds an UnRegisterStatus from a string
 * extra through StatusParser, or else from a serializable extra. On success it also calls
 * AliasStore.saveValue with an empty string and the app's package name. handleMessage passes the
 * status to the listener's onUnRegisterStatus.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.AliasStore;

public class UnRegisterStatusHandler extends AbstractMessageHandler {

    public UnRegisterStatusHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getHandlerType() {
        // Fixed type value this handler reports to the base class.
        return 1024;
    }

    public void handleUnRegisterStatus(UnRegisterStatus status, NotificationCallback callback) {
        // Nothing is delivered when no listener is set or the status is null.
        if (getListener() != null && status != null) {
            getListener().onUnRegisterStatus(getContext(), status);
        }
    }

    @Override
    public void handleMessage(Object msg, NotificationCallback callback) {
        handleUnRegisterStatus((UnRegisterStatus) msg, callback);
    }

    @Override
    public boolean canProcess(Intent intent) {
        DebugLogger.i(apkmanager.stringen.v1.StringDecoder.decode("").intern(), apkmanager.stringen.v1.StringDecoder.decode("").intern());
        String type = intent.getAction();
        if (apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(type)) {
            String withinType = getMessageMethod(intent);
            return apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(withinType);
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        UnRegisterStatus status;
        String typeMessage = intent.getStringExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        // The string extra wins when it is non-empty; otherwise the serializable extra is cast.
        if (!TextUtils.isEmpty(typeMessage)) {
            status = StatusParser.parseUnRegisterStatus(typeMessage);
        } else {
            status = (UnRegisterStatus) intent.getSerializableExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        }
        // The AliasStore write happens during parsing, before handleMessage runs. It therefore
        // takes place even when no listener is registered.
        if (status.isUnRegisterSuccess()) {
            AliasStore.saveValue(getContext(), "", getContext().getPackageName());
        }
        return status;
    }
}
