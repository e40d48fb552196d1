/*
 * Runs a push request either through an installed push service or locally, then reports a status.
 * start runs runTask on the executor, or on the calling thread when there is none. runTask checks
 * isParamsValid, then uses canStart to choose between sending the intents from buildIntent and
 * buildIntents to the resolved service, or computing a status with buildCachedStatus. Subclasses
 * supply the status builders, the task type and handleStatus, which receives each status to
 * report. resolveService stores the chosen package in servicePackage, which sendIntent later
 * targets; runTask calls canStart first, and that ordering is what makes the targeting work.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.a_2;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePushTask<T extends BasicPushStatus> {
    /**
     * Optional; when null, start runs the task on the calling thread instead of queuing it.
     */
    private ScheduledExecutorService executor;
    /**
     * Only stored here; subclasses use it to make their requests, as SubAliasTask does in
     * queryStatus.
     */
    public final com.meizu.cloud.pushsdk.platform.a.a sender;
    public String account;
    public String appId;
    public final Context context;
    /**
     * canStart needs both this flag and verifyPackage to be true before work goes to the external
     * service.
     */
    public boolean enabled = true;
    /**
     * Set by resolveService and read by sendIntent and isForeignService; it stays null until a
     * service has been resolved.
     */
    private String servicePackage = null;
    public String targetPackage;
    /**
     * With this false, canStart always returns false and isForeignService never reports a foreign
     * service.
     */
    public boolean verifyPackage = true;

    public abstract T buildCachedStatus();

    public abstract T buildFallbackStatus();

    public abstract T createErrorStatus();

    public abstract int getTaskType();

    public abstract void handleStatus(T status);

    public abstract boolean isParamsValid();

    public BasePushTask(Context context, String appId, String account, com.meizu.cloud.pushsdk.platform.a.a sender, ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.account = account;
        this.sender = sender;
    }

    /**
     * Resolving the service here also fills servicePackage as a side effect, and sendIntent relies
     * on it; a null or empty name means no service matched.
     */
    public boolean canStart() {
        return this.verifyPackage && this.enabled && !TextUtils.isEmpty(resolveService(this.context, StringDecoder._se_v1("").intern()));
    }

    public abstract Intent buildIntent();

    /**
     * The default returns no extra intents; runTask skips its loop on null.
     */
    public Intent[] buildIntents() {
        return null;
    }

    // Finds the service for the action, preferring a known package over the first match.
    public String resolveService(Context context, String action) {
        String tag = StringDecoder._se_v1("").intern();
        String serviceName = null;
        // An empty action skips the query, so the method returns null and logs whatever
        // servicePackage held before.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
            if (services != null) {
                Iterator<ResolveInfo> it = services.iterator();
                // Scans for the first entry whose package equals one fixed value; servicePackage
                // and the returned name come from that entry.
                while (true) {
                    if (it.hasNext()) {
                        ResolveInfo next = it.next();
                        if (StringDecoder._se_v1("").intern().equals(next.serviceInfo.packageName)) {
                            this.servicePackage = next.serviceInfo.packageName;
                            serviceName = next.serviceInfo.name;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                // With no preferred match, the first entry is used; an empty list leaves the name
                // null and servicePackage unchanged.
                if (TextUtils.isEmpty(serviceName) && services.size() > 0) {
                    this.servicePackage = services.get(0).serviceInfo.packageName;
                    serviceName = services.get(0).serviceInfo.name;
                }
            }
        }
        DebugLogger.i(tag, StringDecoder._se_v1("").intern() + this.servicePackage);
        return serviceName;
    }

    /**
     * Overwrites the intent's package and action, replacing anything the caller set. Any exception
     * from startService is logged and swallowed, so a failed send is not reported back to runTask.
     */
    public void sendIntent(Intent intent) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            intent.setPackage(this.servicePackage);
            intent.setAction(StringDecoder._se_v1("").intern());
            this.context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    /**
     * Inclusive range: 110000 and 200000 qualify, while 109999 and 200001 do not.
     */
    private boolean isRetryableCode(int code) {
        return code >= 110000 && code <= 200000;
    }

    /**
     * Codes 201 to 599, 1001 to 1999 and 0 count as failures; for example, 404 and 0 are failures,
     * while 200 and 1000 are not.
     */
    private boolean isFailureStatus(T status) {
        int intValue = Integer.valueOf(status.getCode()).intValue();
        return (intValue > 200 && intValue < 600) || (intValue > 1000 && intValue < 2000) || intValue == 0;
    }

    // True when the resolved service does not belong to this app.
    private boolean isForeignService() {
        // When verifyPackage is off, the service never counts as foreign.
        return this.verifyPackage && !this.context.getPackageName().equals(this.servicePackage);
    }

    public boolean isNoRetryType() {
        // SubAliasTask reports type 8, so it falls outside this set and does get a fallback
        // status.
        return 2 == getTaskType() || 32 == getTaskType();
    }

    // Runs on the executor when one is set, otherwise right away.
    public boolean start() {
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    BasePushTask.this.runTask();
                }
            });
            // Returns true at once, because the task's real result is only known once it has run.
            return true;
        }
        return runTask();
    }

    // Reports invalid parameters, hands the work to the push service when it is available,
    // or else performs the request here and reports its result.
    public boolean runTask() {
        T status;
        String tag = StringDecoder._se_v1("").intern();
        // Invalid parameters are reported through handleStatus, and the error status then decides
        // the return value.
        if (!isParamsValid()) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            T errorStatus = createErrorStatus();
            this.handleStatus(errorStatus);
            status = errorStatus;
        } else if (this.canStart()) {
            DebugLogger.i(tag, StringDecoder._se_v1("").intern());
            // No-retry task types skip the fallback status entirely.
            T fallbackStatus = !isNoRetryType() ? buildFallbackStatus() : null;
            if (fallbackStatus != null) {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + fallbackStatus);
                this.handleStatus(fallbackStatus);
            }
            Intent intent = buildIntent();
            if (intent != null) {
                sendIntent(intent);
            }
            Intent[] intents = buildIntents();
            if (intents != null) {
                DebugLogger.e(tag, StringDecoder._se_v1("").intern() + intents.length);
                for (Intent each : intents) {
                    sendIntent(each);
                }
            }
            // Runs after both intent steps, whether or not any intent was built.
            a_2.a(this.context);
            // In this branch the result depends only on the fallback status; without one, runTask
            // returns true.
            status = fallbackStatus;
        } else {
            // Without a usable service, the subclass does the request itself and returns its
            // status here.
            T cachedStatus = buildCachedStatus();
            DebugLogger.i(tag, StringDecoder._se_v1("").intern() + cachedStatus);
            if (cachedStatus == null) {
                status = null;
            } else if (isNoRetryType() && StringDecoder._se_v1("").intern().equals(cachedStatus.getCode())) {
                return true;
            } else {
                // With a foreign service, the cached status is reported at once, whatever its
                // code.
                if (isForeignService()) {
                    DebugLogger.e(tag, StringDecoder._se_v1("").intern());
                    this.handleStatus(cachedStatus);
                    status = cachedStatus;
                } else {
                    String code = cachedStatus.getCode();
                    // An empty code is replaced by a fixed default before parsing, so
                    // Integer.valueOf never receives an empty string.
                    if (TextUtils.isEmpty(code)) {
                        code = StringDecoder._se_v1("").intern();
                    }
                    // This compares the original code, not the defaulted one.
                    if (StringDecoder._se_v1("").intern().equals(cachedStatus.getCode())) {
                        this.handleStatus(cachedStatus);
                    }
                    int intValue = Integer.valueOf(code).intValue();
                    // Codes in the retryable range are reported; other codes are only returned.
                    if (isRetryableCode(intValue)) {
                        DebugLogger.e(tag, StringDecoder._se_v1("").intern() + intValue + StringDecoder._se_v1("").intern() + cachedStatus.getMessage());
                        this.handleStatus(cachedStatus);
                        status = cachedStatus;
                    } else {
                        status = cachedStatus;
                    }
                }
            }
        }
        // A null status (no cached result, or no fallback) counts as success.
        if (status == null) {
            return true;
        }
        DebugLogger.e(tag, StringDecoder._se_v1("").intern() + status.getCode());
        // For example, code 200 gives true and 404 gives false.
        return !isFailureStatus(status);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Subclasses read this; SubAliasTask uses it to choose the package for status delivery and
     * alias storage.
     */
    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }
}
