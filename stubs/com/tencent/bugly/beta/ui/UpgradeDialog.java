// Stand-in for the Tencent Bugly SDK's upgrade dialog (the SDK is not served): tracks the task its button reflects.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class UpgradeDialog extends BaseFrag {

    public static UpgradeDialog instance;

    public DownloadTask task;

    public void updateBtn(DownloadTask task) {
        this.task = task;
    }
}
