/*
 * Handles the result of a sub-alias request. parse reads a SubAliasStatus from the intent and,
 * when its response code equals a decoded constant, saves the returned alias under the app's own
 * package name. handle then gives the status to the listener's onSubAliasStatus. The store write
 * happens in parse, not in handle.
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
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.AliasStore;

/**
 * 处理注册子别名
 */
public class SubAliasStatusHandler extends AbstractMessageHandler{

    public SubAliasStatusHandler(Context context, HandlerChain nextHandler) {
        super(context, nextHandler);
    }

    private void saveSubAlias(String subAlias) {
        // Keyed by this app's package name, not by any package named in the intent.
        AliasStore.setSubAlias(getContext(), getContext().getPackageName(), subAlias);
    }

    @Override
    public int getMessageType() {
        return 4096;
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        notifyStatus((SubAliasStatus) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if(StringDecoder._se_v1("").intern()
            .equals(action)) {
            String messageType = readMessageType(intent);
            if(StringDecoder._se_v1("").intern()
                .equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parse(Intent intent) {
        return parseSubAliasStatus(intent);
    }

    public void notifyStatus(SubAliasStatus subAliasStatus, NotificationCallback callback) {
        // Nothing is delivered when no listener is set or the status is null.
        if(getListener() != null && subAliasStatus != null) {
            getListener().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        // A non-empty string extra is parsed by StatusParser; otherwise the status is taken from a
        // Serializable extra under another decoded key.
        String subAlias = intent.
            getStringExtra(StringDecoder._se_v1("").intern());
        SubAliasStatus subAliasStatus;
        if(!TextUtils.isEmpty(subAlias)) {
            subAliasStatus = StatusParser.parseSubAliasStatus(subAlias);
        } else {
            subAliasStatus = (SubAliasStatus) intent
                .getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        String responseCode = subAliasStatus.getCode();
        // Only this response code saves the alias; any other code leaves the store as it was, and
        // the status is still returned for delivery.
        if(StringDecoder._se_v1("").intern().equals(responseCode)) {
            saveSubAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }
}
