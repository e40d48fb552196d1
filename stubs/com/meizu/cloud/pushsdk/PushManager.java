// Stand-in for the Meizu push SDK's PushManager (the SDK is not served): the SDK's entry calls; register, the alias calls and
// clearNotification each run their push task of the tree on the SDK's executor; register also reports the device info.
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.core.task.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfoReporter;
import com.meizu.cloud.pushsdk.platform.request.PushRequests;
import com.meizu.cloud.pushsdk.platform.task.NotificationTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;

import java.util.concurrent.ScheduledExecutorService;

public class PushManager {
    private static final int ALIAS_SUBSCRIBE = 0;
    private static final int ALIAS_UNSUBSCRIBE = 1;
    private static final int ALIAS_CHECK = 2;

    private static ScheduledExecutorService executor() {
        return (ScheduledExecutorService) ExecutorProvider.getExecutor();
    }

    public static void register(Context context, String appId, String appKey) {
        RegisterTask task = new RegisterTask(context, new PushRequests(context), executor());
        task.setAppId(appId);
        task.setAccount(appKey);
        task.setTargetPackage(context.getPackageName());
        task.start();
        DeviceInfoReporter.reportDeviceInfo(context);
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        startAliasTask(context, appId, appKey, pushId, alias, ALIAS_SUBSCRIBE);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        startAliasTask(context, appId, appKey, pushId, alias, ALIAS_UNSUBSCRIBE);
    }

    public static void checkSubScribeAlias(Context context, String appId, String appKey, String pushId) {
        startAliasTask(context, appId, appKey, pushId, null, ALIAS_CHECK);
    }

    private static void startAliasTask(Context context, String appId, String appKey, String pushId, String alias, int action) {
        SubAliasTask task = new SubAliasTask(context, appId, appKey, pushId, new PushRequests(context), executor());
        task.setAlias(alias);
        task.setAction(action);
        task.setTargetPackage(context.getPackageName());
        task.start();
    }

    public static void clearNotification(Context context) {
        NotificationTask task = new NotificationTask(context, executor(), true);
        task.setTargetPackage(context.getPackageName());
        task.start();
    }
}
