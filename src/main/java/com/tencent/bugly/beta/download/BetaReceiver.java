/*
 * Handles two kinds of broadcasts for an update download. Network changes go to every listener in
 * netListeners, each given the previous and the current status. Notification clicks start, pause
 * or finish the notified task, or open the update UI. addTask is how a download joins
 * netListeners, keyed by its URL, so it must run before the download starts if later network
 * changes are to reach it. onReceive does none of this itself: it posts a Runnable to W.c() and
 * returns.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.proguard.W;
import com.tencent.bugly.proguard.X;
import com.tencent.bugly.proguard.ca;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    /**
     * Per-download network listeners keyed by download URL; addTask replaces any entry with the
     * same URL, and the DOWNLOADING click branch removes it before stopping the task.
     */
    public static ConcurrentHashMap<String, d> netListeners = new ConcurrentHashMap<>(3);
    /**
     * Last network status seen; onReceive keeps the old value so each listener gets both the
     * previous and the new status.
     */
    public static int netStatus = 0;

    public static String CONNECTIVITY_CHANGE = StringDecoder.decode("").intern();

    public synchronized static void addTask(DownloadTask task) {
        netStatus = com.tencent.bugly.beta.global.a.a(e.b.v);
        NetNotifyDialog mNetNotifyDialog = new NetNotifyDialog();
        mNetNotifyDialog.task = task;
        // The listener holds the task and a fresh NetNotifyDialog bound to that same task.
        netListeners.put(task.getDownloadUrl(), new d(2, task, Boolean.FALSE, mNetNotifyDialog));
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // The synchronized lock only covers posting the Runnable; the body runs later through
        // W.c(), outside that lock.
        W.c().a(new Runnable() {
            @Override
            public void run() {
                try {
                    if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {
                        // The previous status is captured before netStatus is overwritten so
                        // listeners can compare the two.
                        int oldNetStatus = netStatus;
                        netStatus = com.tencent.bugly.beta.global.a.a(context);
                        for (d net : netListeners.values()) {
                            net.a(oldNetStatus, netStatus);
                        }
                        return;
                    }

                    // Any other action is ignored; only the notification's own filter action
                    // carries the command extra read below.
                    if (!intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                        return;
                    }

                    String key = StringDecoder.decode("").intern();
                    // The extra picks the command: 1 acts on the notified download, 2 opens the
                    // update UI, and a missing extra (-1) or any other value only logs.
                    switch (intent.getIntExtra(key, -1)) {
                        case 1: {
                            DownloadTask task = BetaNotifyManager.instance.task;
                            if (task == null) {
                                return;
                            }

                            int status = task.getStatus();

                            switch (status) {
                                case DownloadTask.COMPLETE: {
                                    com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                    break;
                                }
                                case DownloadTask.DOWNLOADING: {
                                    // Tapping while downloading acts as a pause: the listener is
                                    // dropped first so network changes no longer react to this
                                    // task, then the download is stopped.
                                    netListeners.remove(task.getDownloadUrl());
                                    task.stop();
                                    break;
                                }
                                case DownloadTask.INIT:
                                case DownloadTask.PAUSED:
                                case DownloadTask.DELETED:
                                case DownloadTask.FAILED: {
                                    File saveFile = task.getSaveFile();
                                    // An existing file whose checksum matches is used instead of downloading again
                                    if (saveFile != null && saveFile.exists() && saveFile.getName().endsWith(StringDecoder.decode("").intern())) {
                                        String md5 = ca.a(saveFile, StringDecoder.decode("").intern());
                                        // The expected MD5 is upper-cased before the
                                        // case-sensitive comparison with the computed hash; an
                                        // empty expected MD5 skips the reuse and forces a fresh
                                        // download.
                                        if (!TextUtils.isEmpty(task.getMD5())
                                                && TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                            com.tencent.bugly.beta.global.a.a(e.b.v, task.getSaveFile(), task.getMD5());
                                            break;
                                        }
                                    }
                                    // Registering before download() lets network changes during
                                    // the new download reach its listener.
                                    addTask(task);
                                    task.download();
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Only when that upgrade field is unset is the open UpgradeDialog, if
                            // any, refreshed to reflect the task's new status.
                            if (com.tencent.bugly.beta.upgrade.d.a_4.e_3 == null) {
                                UpgradeDialog upgradeDialog = UpgradeDialog.instance;
                                if (upgradeDialog != null) {
                                    upgradeDialog.updateBtn(task);
                                }
                            }
                            break;
                        }
                        case 2: {
                            UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0);
                            break;
                        }
                        default:
                            Log.v("", StringDecoder.decode("").intern());
                    }
                } catch (Exception e) {
                    // Exceptions are swallowed here; the stack trace is printed only when X.a
                    // returns false for it.
                    if (!X.a(e)) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
