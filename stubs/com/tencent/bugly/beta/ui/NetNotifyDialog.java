// Stand-in for the Tencent Bugly SDK's network-notice dialog (the SDK is not served): holds the task it is about.
package com.tencent.bugly.beta.ui;

import com.tencent.bugly.beta.download.DownloadTask;

public class NetNotifyDialog extends BaseFrag {

    public DownloadTask task;
}
