// Stand-in for the Tencent Bugly SDK's entry (the SDK is not served): its init keeps the app context, names the upgrade
// notice action and registers BetaReceiver for it and for connectivity changes; its upgrade step turns an upgrade
// (the apk's address and digest, as the upgrade server answers; the server is not rebuilt) into the notice's download and its upgrade page.
package com.tencent.bugly;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;

import java.io.File;

public final class Bugly {

    private Bugly() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        e.b.v = app;
        BetaNotifyManager.instance.intentFilter = app.getPackageName() + ".beta.NOTIFY";
        IntentFilter filter = new IntentFilter(BetaNotifyManager.instance.intentFilter);
        filter.addAction(BetaReceiver.CONNECTIVITY_CHANGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            app.registerReceiver(new BetaReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            app.registerReceiver(new BetaReceiver(), filter);
        }
    }

    /** The upgrade step: the apk is downloaded into the app's files, as the task of the notice and of its upgrade page. */
    public static DownloadTask upgrade(String apkUrl, String md5) {
        File apk = new File(e.b.v.getExternalFilesDir(null), Uri.parse(apkUrl).getLastPathSegment());
        DownloadTask task = new DownloadTask(apkUrl, apk, md5);
        UpgradeDialog.instance = new UpgradeDialog();
        BetaNotifyManager.instance.fragment = UpgradeDialog.instance;
        BetaNotifyManager.instance.task = task;
        BetaReceiver.addTask(task);
        return task;
    }
}
