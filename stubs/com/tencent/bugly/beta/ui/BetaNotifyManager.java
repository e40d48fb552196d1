// Stand-in for the Tencent Bugly SDK's notification manager (the SDK is not served): holds the broadcast action, the task and the page of the upgrade notice.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class BetaNotifyManager {

    public static BetaNotifyManager instance = new BetaNotifyManager();

    public String intentFilter;
    public DownloadTask task;
    public BaseFrag fragment;
}
