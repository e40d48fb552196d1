/*
 * Clears posted notifications for a target package in one of three modes held in type. Mode 0
 * clears all of the package's notifications, mode 1 clears the ids given to setIds, and mode 2
 * clears the tag given to setTag. The caller sets the mode through isRetryableCode and supplies
 * the matching ids or tag before the task runs. isParamsValid checks that the chosen mode has its
 * input, buildIntent or buildIntents describe the request, and buildCachedStatus does the clearing
 * through NotificationHelper.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.zip.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequests;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationTask extends BasePushTask {
    /**
     * Notification ids for mode 1; stays null until setIds is called.
     */
    private int[] ids;
    private String tag;
    /**
     * Mode selector; it defaults to 0, the clear-all mode.
     */
    private int type;

    public NotificationTask(Context context, ScheduledExecutorService scheduledExecutorService,
                            boolean verifyPackage){
        // Passes null appId, pushId and sender, and sets verifyPackage only after the delegated
        // constructor has run.
        this(context, null, null, null, scheduledExecutorService);
        this.verifyPackage = verifyPackage;
    }

    public NotificationTask(Context context, String appId, String pushId, PushRequests sender,
                            ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, pushId, sender, scheduledExecutorService);
        // enabled follows the same small-icon SDK check that buildCachedStatus tests in mode 0.
        this.enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    /**
     * Sets the mode that isParamsValid, buildIntent, buildIntents and buildCachedStatus switch on.
     */
    public void isRetryableCode(int type) {
        this.type = type;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {

    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setIds(int... ids) {
        this.ids = ids;
    }

    @Override
    public boolean isParamsValid() {
        boolean valid = true;
        // Mode 0 needs no input, mode 1 needs at least one id, mode 2 needs a non-empty tag, and
        // any other value is rejected.
        switch (type) {
            case 0:
                return true;
            case 1:
                if (ids == null || ids.length <= 0) {
                    valid = false;
                }
                return valid;
            case 2:
                if (TextUtils.isEmpty(tag)) {
                    valid = false;
                }
                return valid;
        }
        return false;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return null;
    }

    @Override
    public Intent buildIntent() {
        Intent intent = null;
        // Any value other than 1 or 2 builds the same intent as mode 0. Mode 1 returns null here
        // because its per-id requests come from buildIntents.
        switch (type) {
            case 0:
            default:
                intent = new Intent();
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), getTaskType());
                intent.putExtra(StringDecoder._se_v1("").intern(), type);
                break;
            case 1:
                break;
            case 2:
                intent = new Intent();
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), getTaskType());
                intent.putExtra(StringDecoder._se_v1("").intern(), type);
                intent.putExtra(StringDecoder._se_v1("").intern(), this.tag);
                break;
        }
        return intent;
    }

    @Override
    public Intent[] buildIntents() {
        Intent[] result = null;
        // Builds one intent per id and stores each id as a string, so ids [3, 7] give two intents.
        // Returns null when setIds was never called.
        if (ids != null) {
            result = new Intent[ids.length];
            for (int n = 0; n < ids.length; n++) {
                DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + ids[n] + StringDecoder._se_v1("").intern());
                Intent intent = new Intent();
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), getTaskType());
                intent.putExtra(StringDecoder._se_v1("").intern(), type);
                intent.putExtra(StringDecoder._se_v1("").intern(), ids[n] + "");
                result[n] = intent;
            }
        }
        return result;
    }

    @Override
    public BasicPushStatus buildCachedStatus() {
        switch (type) {
            case 0:
                // When the small-icon check fails, every notification is cleared first, and the
                // package-scoped clear below still runs afterwards.
                if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    NotificationHelper.clearAllNotifications(this.context);
                }

                NotificationHelper.clearNotificationsOfPackage(this.context, targetPackage);
                break;
            case 1:
                if (ids != null) {
                    for (int id : ids) {
                        DebugLogger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + id);
                        NotificationHelper.clearNotificationById(this.context, targetPackage, id);
                    }
                }
                break;
            case 2:
                NotificationHelper.clearNotificationByTag(this.context, this.targetPackage, this.tag);
                break;
        }
        // Every mode reaches this line, so this task never produces a cached status.
        return null;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    public int getTaskType() {
        // The same value 64 is written into each intent built above through getTaskType.
        return 64;
    }
}
