/*
 * Registers an app for a push id, reusing a stored id while it is still valid and otherwise
 * requesting a new one through PushRequests.register. resolveRegisterStatus reads the push id and
 * its absolute expiry in seconds from AliasStore, checks them with isPushIdExpired, and writes
 * both back after a successful registration. While no device id is available it schedules up to
 * three retries on a separate executor. Each retry hops to the main thread and calls start()
 * again, and retryCount is shared across these runs. handleStatus sends results to the target
 * package through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.util.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.networking.common.PushResponse;
import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequests;
import com.meizu.cloud.pushsdk.util.AliasStore;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends BasePushTask {
    /**
     * Used only for delayed retries; the two shorter constructors set it, the five-argument one
     * does not.
     */
    private ScheduledExecutorService scheduler;
    private Handler handler;
    /**
     * Counts retries started while the device id is empty, and is reset to 0 once a registration
     * request is sent.
     */
    private int retryCount = 0;

    public RegisterTask(Context context, PushRequests sender,
                        ScheduledExecutorService scheduledExecutorService){
        this(context, null, null, sender, scheduledExecutorService);
        // The retry scheduler comes from ExecutorProvider and is separate from the executor handed
        // to super.
        scheduler = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        // Message 0 runs the whole task again on the main looper.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    start();
                }
            }
        };
    }

    public RegisterTask(Context context, PushRequests sender, ScheduledExecutorService scheduledExecutorService,
                        boolean verifyPackage){
        this(context, sender, scheduledExecutorService);
        this.verifyPackage = verifyPackage;
    }

    public RegisterTask(Context context, String appId, String pushId, PushRequests sender,
                        ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, pushId, sender, scheduledExecutorService);
    }

    /**
     * Expired when either id is empty, when the push id does not begin with the device id, or when
     * the current time in seconds is past expireTime. For example, expireTime 1000 at 1,001,000 ms
     * gives 1001 > 1000, which is expired.
     */
    private boolean isExpired(String deviceId, String pushId, int expireTime) {
        if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(pushId)) {
            return true;
        }
        if (!pushId.startsWith(deviceId)) {
            return true;
        }
        return System.currentTimeMillis() / 1000 > expireTime;
    }

    public void scheduleRegister(long delaySecond) {
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Fetches the device id on the scheduler thread before start() is posted; the
                // returned value is not kept.
                DeviceIdentifier.getDeviceId(context);
                handler.sendEmptyMessage(0);
            }
        }, delaySecond, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        sendStatus((RegisterStatus) basicPushStatus);
    }

    public void sendStatus(RegisterStatus status) {
        // Falls back to this app's own package when no target package is set.
        final String targetPackageName = TextUtils.isEmpty(targetPackage) ? context.getPackageName() : targetPackage;
        PlatformMessageSender.sendRegisterStatus(context, targetPackageName, status);
    }

    @Override
    public boolean isParamsValid() {
        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + MzSystemUtils.isBrandMeizu(context));
        // Registration needs both a non-empty appId and a non-empty account.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(account);
    }

    /**
     * An id is valid if either its stored form or its transformed form passes isExpired. Only when
     * both fail is it treated as expired.
     */
    public boolean isPushIdExpired(String pushId, int expireTime) {
        String deviceId = DeviceIdentifier.getDeviceId(context);
        boolean expired = isExpired(deviceId, pushId, expireTime);
        if(!expired) {
            return false;
        }
        // An expired push id is checked again in its transformed form
        String oldPushId = PushIdHelper.transformPushId(pushId);
        return isExpired(deviceId, oldPushId, expireTime);
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        // Checks appId before account, so when both are missing the message describes appId.
        return isForeignService();
    }

    @Override
    public Intent buildIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), this.appId);
        intent.putExtra(StringDecoder._se_v1("").intern(), this.account);
        intent.putExtra(StringDecoder._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(StringDecoder._se_v1("").intern(), getTaskType());
        return intent;
    }

    @Override
    public BasicPushStatus buildCachedStatus() {
        return resolveRegisterStatus();
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return createEmptyStatus();
    }

    @Override
    public int getTaskType() {
        return 2;
    }

    public RegisterStatus isForeignService() {
        RegisterStatus status = new RegisterStatus();
        status.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(appId)) {
            status.setMessage(StringDecoder._se_v1("").intern());
            return status;
        } else if (TextUtils.isEmpty(account)) {
            status.setMessage(StringDecoder._se_v1("").intern());
            return status;
        } else {
            return status;
        }
    }

    public RegisterStatus createEmptyStatus() {
        return null;
    }

    public RegisterStatus resolveRegisterStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        String pushId = AliasStore.getPushId(this.context, this.targetPackage);
        int expireTime = AliasStore.getPushIdExpireTime(this.context, this.targetPackage);
        // A null or empty stored push id counts as expired through isExpired.
        boolean valid = !isPushIdExpired(pushId, expireTime);
        if (valid) {
            registerStatus.setCode(StringDecoder._se_v1("").intern());
            registerStatus.setMessage(StringDecoder._se_v1("").intern());
            registerStatus.setPushId(pushId);
            // Converts the stored absolute expiry into remaining seconds: expireTime 5000 with the
            // clock at 4000 s gives 1000.
            registerStatus.setExpireTime((int) (expireTime - System.currentTimeMillis() / 1000));
        } else {
            // Overwrites the stale stored id before a new one is requested.
            AliasStore.putPushId(context, "", targetPackage);
            String deviceId = DeviceIdentifier.getDeviceId(this.context);
            // Retry delays are retryCount × 10 seconds, giving 0, 10 and 20. On the fourth call
            // retryCount is 3, so registration proceeds even with an empty device id.
            if (TextUtils.isEmpty(deviceId) && retryCount < 3) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + (retryCount * 10) + StringDecoder._se_v1("").intern());
                scheduleRegister(retryCount * 10);
                retryCount++;
                registerStatus.setCode(StringDecoder._se_v1("").intern());
                registerStatus.setMessage(StringDecoder._se_v1("").intern());
                return registerStatus;
            }
            // Resetting here lets a later empty device id start a new round of three retries.
            retryCount = 0;
            PushResponse response = this.sender.register(this.appId, this.account, deviceId);
            if (response.isSuccessful()) {
                // The response body is parsed into a new status, replacing the empty one created
                // above.
                registerStatus = new RegisterStatus((String) response.getResult());
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + registerStatus);
                if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                    AliasStore.putPushId(this.context, registerStatus.getPushId(), this.targetPackage);
                    // Stores the expiry as an absolute time: a relative 86400 s at clock 1000 s is
                    // saved as 87400.
                    AliasStore.putPushIdExpireTime(this.context, (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), this.targetPackage);
                }
            } else {
                ErrorInfo errorInfo = response.getError();
                // The detail is logged only when it is present, but the code and message are
                // copied either way.
                if (!(errorInfo.getDetail() == null)) {
                    DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + errorInfo.getCode() + StringDecoder._se_v1("").intern() + errorInfo.getDetail());
                }
                registerStatus.setCode(String.valueOf(errorInfo.getCode()));
                registerStatus.setMessage(errorInfo.getMessage());
                DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + registerStatus);
            }
        }
        return registerStatus;
    }

    /**
     * Static accessor for the retry handler, which is null for instances built with the
     * five-argument constructor.
     */
    public static Handler getHandler(RegisterTask registerTask) {
        return registerTask.handler;
    }
}
