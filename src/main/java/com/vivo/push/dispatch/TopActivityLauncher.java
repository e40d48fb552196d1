/*
 * Brings the app to the foreground after a notification click, run on its own thread by
 * SkipHandler. It scans up to 100 running tasks for the first one whose top activity belongs to
 * this package, then restarts that activity with the message params as extras. If no task matches
 * or the lookup throws, it starts the package's launch intent instead, and logs an error when the
 * package has no launch intent.
 */
package com.vivo.push.dispatch;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.util.List;
import java.util.Map;

final class TopActivityLauncher implements Runnable {
    public final Context context;
    /**
     * Message params copied as extras into whichever intent is started; when null, no extras are
     * added.
     */
    public final Map params;
    public final SkipHandler owner;

    public TopActivityLauncher(SkipHandler handler, Context context, Map map) {
        this.owner = handler;
        this.context = context;
        this.params = map;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tag = StringDecoder._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        try {
            // Prefer restoring the task of this app that is already running
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    ComponentName componentName = runningTaskInfo.topActivity;
                    if (componentName.getPackageName().equals(packageName)) {
                        Logger.debug(tag, StringDecoder._se_v1("").intern() + componentName.getClassName());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        intent.setFlags(335544320);
                        SkipHandler.putParamsToIntent(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(tag, StringDecoder._se_v1("").intern(), e);
        }
        // Fall back to the launcher activity
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SkipHandler.putParamsToIntent(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        Logger.error(tag, StringDecoder._se_v1("").intern());
    }
}
