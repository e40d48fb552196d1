// Stand-in for the HMS SDK's download callback (the SDK is not served).
package com.huawei.hms.availableupdate;

import java.io.File;

public interface DownloadCallback {
    void onDownloadStatus(int status, int completed, int total, File downloadFile);

    void onDownloadResult(int resultCode, DownloadResult result);
}
