/*
 * Runs alias requests for a push id as task type 8, on top of the flow in BasePushTask. setAction
 * picks action 0, 1 or 2; setAlias, setPushId and setTargetPackage fill in the request before
 * start is called. When the external service is used, buildIntent packs these fields into an
 * intent. Otherwise queryStatus compares the stored alias and an in-memory pending flag to decide
 * whether to call the sender, then turns the response into a SubAliasStatus. Each status is
 * delivered through PlatformMessageSender to the target package, or to this app when none is set.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask extends BasePushTask<SubAliasStatus> {
    /**
     * Values 0, 1 and 2 select the branches in queryStatus; 2 also makes buildIntent return null
     * and is the only action that produces a fallback status.
     */
    private int action;
    private String alias;
    // Request state per target package and action.
    private final Map<String, Boolean> statusCache = new HashMap<>();

    private String pushId;

    /**
     * Passing false makes canStart refuse the external service and stops isForeignService from
     * reporting a foreign service.
     */
    public SubAliasTask(Context context, com.meizu.cloud.pushsdk.platform.a.a sender, ScheduledExecutorService executor, boolean verifyPackage) {
        this(context, sender, executor);
        this.verifyPackage = verifyPackage;
    }

    public SubAliasTask(Context context, com.meizu.cloud.pushsdk.platform.a.a sender, ScheduledExecutorService executor) {
        // Leaves appId, account and pushId null, so they must be set before start or isParamsValid
        // fails.
        this(context, null, null, null, sender, executor);
    }

    public SubAliasTask(Context context, String appId, String account, String pushId, com.meizu.cloud.pushsdk.platform.a.a sender, ScheduledExecutorService executor) {
        this(context, appId, account, sender, executor);
        this.pushId = pushId;
    }

    public SubAliasTask(Context context, String appId, String account, com.meizu.cloud.pushsdk.platform.a.a sender, ScheduledExecutorService executor) {
        super(context, appId, account, sender, executor);
    }

    /**
     * queryStatus stores true before each request and stores false only when the response code
     * equals the success code.
     */
    private void storeStatus(boolean pending) {
        this.statusCache.put(this.targetPackage + StringDecoder._se_v1("").intern() + this.action, Boolean.valueOf(pending));
    }

    private void saveAlias(String value) {
        // Falls back to this app's package when targetPackage is empty, the same rule loadAlias
        // and sendStatus follow, so reads and writes use the same key.
        com.meizu.cloud.pushsdk.util.b.h(this.context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName(), value);
    }

    private String loadAlias() {
        return com.meizu.cloud.pushsdk.util.b.g(this.context, !TextUtils.isEmpty(this.targetPackage) ? this.targetPackage : this.context.getPackageName());
    }

    private boolean isPendingSync() {
        Boolean bool = this.statusCache.get(this.targetPackage + StringDecoder._se_v1("").intern() + this.action);
        // A missing entry counts as pending, so the first action 0 or 1 for a package always
        // reaches the sender.
        return bool == null || bool.booleanValue();
    }

    private boolean isUnsetAlias() {
        // True only when the task is disabled and targetPackage equals one fixed value.
        return !this.enabled && StringDecoder._se_v1("").intern().equals(this.targetPackage);
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public void handleStatus(SubAliasStatus subAliasStatus) {
        sendStatus(subAliasStatus);
    }

    public void sendStatus(SubAliasStatus subAliasStatus) {
        Context context = this.context;
        String packageName = this.targetPackage;
        if (TextUtils.isEmpty(packageName)) {
            packageName = this.context.getPackageName();
        }
        PlatformMessageSender.a(context, packageName, subAliasStatus);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isParamsValid() {
        // Requires all three of appId, account and pushId to be non-empty.
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.account) && !TextUtils.isEmpty(this.pushId);
    }

    @Override
    public SubAliasStatus createErrorStatus() {
        return buildInvalidParamsStatus();
    }

    @Override
    public Intent buildIntent() {
        // Action 2 builds no intent, so only other actions are sent to the service; action 2 is
        // answered by its fallback status instead.
        if (this.action == 2) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), this.appId);
        intent.putExtra(StringDecoder._se_v1("").intern(), this.account);
        // Carries this app's own package name, not targetPackage.
        intent.putExtra(StringDecoder._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(StringDecoder._se_v1("").intern(), this.pushId);
        intent.putExtra(StringDecoder._se_v1("").intern(), getTaskType());
        intent.putExtra(StringDecoder._se_v1("").intern(), this.action);
        intent.putExtra(StringDecoder._se_v1("").intern(), this.alias);
        return intent;
    }

    @Override
    public SubAliasStatus buildCachedStatus() {
        return queryStatus();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public SubAliasStatus buildFallbackStatus() {
        return buildAliasFallback();
    }

    @Override
    public int getTaskType() {
        return 8;
    }

    public SubAliasStatus buildInvalidParamsStatus() {
        String message;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        // The message names the first missing field, checked in the order appId, account, pushId;
        // when all three are present, only the code is set.
        subAliasStatus.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(this.appId)) {
            message = StringDecoder._se_v1("").intern();
        } else if (TextUtils.isEmpty(this.account)) {
            message = StringDecoder._se_v1("").intern();
        } else if (!TextUtils.isEmpty(this.pushId)) {
            return subAliasStatus;
        } else {
            message = StringDecoder._se_v1("").intern();
        }
        subAliasStatus.setMessage(message);
        return subAliasStatus;
    }

    // Action 0 requests the alias unless it is already stored and synced, 1 requests its
    // removal unless none is stored, 2 only reads the stored alias.
    public SubAliasStatus queryStatus() {
        com.meizu.cloud.pushsdk.c.a.c response;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setPushId(this.pushId);
        subAliasStatus.setMessage("");
        String successCode = StringDecoder._se_v1("").intern();
        switch (this.action) {
            case 0:
                // Example: with alias A stored and the pair not pending, asking for A returns the
                // success code without a request; asking for B, or any pending pair, calls the
                // sender.
                if (!this.alias.equals(loadAlias()) || isPendingSync()) {
                    storeStatus(true);
                    if (isUnsetAlias()) {
                        saveAlias(this.alias);
                    }
                    response = this.sender.c(this.appId, this.account, this.pushId, this.alias);
                } else {
                    subAliasStatus.setCode(successCode);
                    subAliasStatus.setAlias(this.alias);
                    response = null;
                }
                break;
            case 1:
                // A removal is sent while any alias is stored or the pair is pending; otherwise
                // success is returned with an empty alias.
                if (!TextUtils.isEmpty(loadAlias()) || isPendingSync()) {
                    storeStatus(true);
                    if (isUnsetAlias()) {
                        saveAlias("");
                    }
                    response = this.sender.d(this.appId, this.account, this.pushId, this.alias);
                } else {
                    subAliasStatus.setCode(successCode);
                    subAliasStatus.setAlias("");
                    response = null;
                }
                break;
            case 2:
                subAliasStatus.setAlias(loadAlias());
                subAliasStatus.setCode(successCode);
                response = null;
                break;
            default:
                response = null;
                break;
        }
        // Only actions 0 and 1 can reach this point with a response.
        if (response != null) {
            String tag = StringDecoder._se_v1("").intern();
            // When response.b() is true, response.a() is parsed as a string into a new status that
            // replaces the one built above; only a success code clears the pending flag.
            if (response.b()) {
                subAliasStatus = new SubAliasStatus((String) response.a());
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + subAliasStatus);
                if (successCode.equals(subAliasStatus.getCode())) {
                    storeStatus(false);
                }
            } else {
                // Otherwise error.b() becomes the code and error.c() the message, and the pending
                // flag stays set, so the next call sends the request again.
                com.meizu.cloud.pushsdk.c.b.a error = response.c();
                if (error.a() != null) {
                    DebugLogger.e(tag, StringDecoder._se_v1("").intern() + error.b() + StringDecoder._se_v1("").intern() + error.a());
                }
                subAliasStatus.setCode(String.valueOf(error.b()));
                subAliasStatus.setMessage(error.c());
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + subAliasStatus);
            }
        }
        return subAliasStatus;
    }

    public SubAliasStatus buildAliasFallback() {
        // Only action 2 has a fallback, which runTask reports before sending intents; since
        // buildIntent returns null for action 2, this stored alias is the whole answer on that
        // path.
        if (this.action != 2) {
            return null;
        }
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setCode(StringDecoder._se_v1("").intern());
        subAliasStatus.setPushId(this.pushId);
        subAliasStatus.setAlias(loadAlias());
        subAliasStatus.setMessage(StringDecoder._se_v1("").intern());
        return subAliasStatus;
    }
}
