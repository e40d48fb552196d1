// Stand-in for the Tencent Bugly SDK's network listener d (the SDK is not served):
// pauses a download when the network leaves wifi and resumes it when wifi returns.
package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.ui.NetNotifyDialog;

public class d {

    public final int type;
    public final DownloadTask task;
    public Boolean pausedByNet;
    public final NetNotifyDialog dialog;

    public d(int type, DownloadTask task, Boolean pausedByNet, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.pausedByNet = pausedByNet;
        this.dialog = dialog;
    }

    /**
     * Called with the old and new network kind (0 none, 1 wifi, 2 mobile).
     */
    public void a(int oldStatus, int newStatus) {
        if (oldStatus == newStatus || task == null) {
            return;
        }
        if (newStatus != 1 && task.getStatus() == DownloadTask.DOWNLOADING) {
            task.stop();
            pausedByNet = Boolean.TRUE;
        } else if (newStatus == 1 && Boolean.TRUE.equals(pausedByNet)) {
            pausedByNet = Boolean.FALSE;
            task.download();
        }
    }
}
