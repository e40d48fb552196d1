/*
 * Handler in the chain for subscribed-tags status results. It accepts an intent only when both its
 * action and its getMessageMethod value match fixed strings. parseIntent then builds a
 * SubTagsStatus, either by giving a string extra to StatusParser or from a serializable extra.
 * handleMessage casts the parsed object and passes it to the listener's onSubTagsStatus together
 * with the context.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

public class SubTagsStatusHandler extends AbstractMessageHandler {

    public SubTagsStatusHandler(Context context, HandlerChain chain) {
        super(context, chain);
    }

    @Override
    public int getHandlerType() {
        // Fixed type value this handler reports to the base class.
        return 2048;
    }

    public void handleSubTagsStatus(SubTagsStatus status, NotificationCallback callback) {
        // Nothing is delivered when no listener is set or parsing gave a null status.
        if (getListener() != null && status != null) {
            getListener().onSubTagsStatus(getContext(), status);
        }
    }

    @Override
    public void handleMessage(Object msg, NotificationCallback callback) {
        handleSubTagsStatus((SubTagsStatus) msg, callback);
    }

    @Override
    public boolean canProcess(Intent intent) {
        DebugLogger.i(apkmanager.stringen.v1.StringDecoder.decode("").intern(), apkmanager.stringen.v1.StringDecoder.decode("").intern());
        String type = intent.getAction();
        // A null action makes equals return false, so the method is read only for a matching
        // action.
        if (apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(type)) {
            String withinType = getMessageMethod(intent);
            return apkmanager.stringen.v1.StringDecoder.decode("").intern().equals(withinType);
        }
        return false;
    }

    @Override
    public Object parseIntent(Intent intent) {
        return parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        SubTagsStatus status;
        String typeMessage = intent.getStringExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        // The string extra wins when it is non-empty. If it is missing or empty, the serializable
        // extra is cast instead, and the result is null when that extra is absent too.
        if (!TextUtils.isEmpty(typeMessage)) {
            status = StatusParser.parseSubTagsStatus(typeMessage);
        } else {
            status = (SubTagsStatus) intent.getSerializableExtra(apkmanager.stringen.v1.StringDecoder.decode("").intern());
        }
        return status;
    }
}
