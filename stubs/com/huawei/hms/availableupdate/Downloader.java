// Stand-in for the HMS SDK's update downloader interface (the SDK is not served).
package com.huawei.hms.availableupdate;

public interface Downloader {
    void cancel();

    void download(DownloadCallback callback, DownloadResult result);
}
