/*
 * Handles the register result that carries a pushId. parse reads the RegisterStatus, and when it
 * has a pushId stores that id and its absolute expiry time under the app's own package name.
 * handle hands the status to the listener's onRegisterStatus. process starts background work on
 * the shared CachedExecutor that, when a resume flag is set for the push service package, stores
 * the current pushId as that package's alias if none exists. The store writes happen in parse, not
 * in handle.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.thread.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.AliasStore;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * 处理注册推送 返回 pushId
 */
public class RegisterStatusHandler extends AbstractMessageHandler{

    public RegisterStatusHandler(Context context, HandlerChain nextHandler) {
        super(context, nextHandler);
    }

    @Override
    public int getMessageType() {
        return 512;
    }

    @Override
    public void handle(Object message, NotificationCallback callback) {
        notifyStatus((RegisterStatus) message, callback);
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
        return parseRegisterStatus(intent);
    }

    @Override
    public void process(Object object) {
        // Moves the alias refresh off the caller's thread onto the shared cached executor.
        runAsync((RegisterStatus) object);
    }

    public void runAsync(final RegisterStatus registerStatus) {
        CachedExecutor.getInstance().execute(new Runnable(){

            @Override
            public void run() {
                // The anonymous Runnable reaches the private refresh through this static helper,
                // passing the outer instance.
                runInBackground(RegisterStatusHandler.this);
            }
        });
    }

    public static void runInBackground(RegisterStatusHandler registerStatusHandler) {
        registerStatusHandler.refreshPushSettings();
    }

    public void notifyStatus(RegisterStatus pushRegisterStatus, NotificationCallback callback)
    {
        // Nothing is delivered when no listener is set or the status is null.
        if(getListener() != null && pushRegisterStatus != null) {
            getListener().onRegisterStatus(getContext(), pushRegisterStatus);
        }
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        // The status comes either as a string parsed by StatusParser or, when that extra is
        // missing or empty, as a Serializable extra under another decoded key.
        String registerStatus = intent.getStringExtra(StringDecoder._se_v1("").intern());
        RegisterStatus status;
        if(!TextUtils.isEmpty(registerStatus)) {
            status = StatusParser.parseRegisterStatus(registerStatus);
        } else {
            status = (RegisterStatus) intent
                .getSerializableExtra(StringDecoder._se_v1("").intern());
        }
        // Only a non-empty pushId is stored. Expiry is saved as absolute seconds, current epoch
        // seconds plus the relative expire time, then narrowed to int; e.g. 1,000,000 s now plus
        // 3,600 stores 1,003,600.
        if (!TextUtils.isEmpty(status.getPushId())) {
            AliasStore.setPushId(getContext(), status.getPushId(), getContext().getPackageName());
            AliasStore.setPushIdExpireTime(getContext(),
                (int) ((System.currentTimeMillis() / 1000L)
                    + status.getExpireTime()), getContext().getPackageName()
            );
        }
        return status;
    }


    /**
     * If a resume is pending for the push service package, clears the flag and
     * stores the current pushId for it when nothing is stored yet.
     */
    private void refreshPushSettings() {
        // The resume flag and the alias are keyed by the push service package name, not by this
        // app's package.
        final String pkgName = MzSystemUtils.getMzPushServicePackageName(getContext());
        boolean resumePushAliasSetting = AliasStore.shouldResumePushAlias(getContext(), pkgName);
        if(resumePushAliasSetting) {
            // The flag is cleared before the alias check, so it is consumed once even when an
            // alias already exists or no pushId is available.
            AliasStore.setResumePushAlias(getContext(), pkgName, false);
            String alias = AliasStore.getAlias(getContext(), pkgName);
            if(!TextUtils.isEmpty(alias)) {
                return;
            }
            // An empty or missing pushId leaves the alias unset.
            String pushId = getPushId();
            if(!TextUtils.isEmpty(pushId)) {
                /**
                 * 如果没有找到 保存pushId
                 */
                AliasStore.setAlias(getContext(), pkgName, pushId);
            }
        }
    }
}
