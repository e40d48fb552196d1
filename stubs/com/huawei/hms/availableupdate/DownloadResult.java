// Stand-in for the HMS SDK's download task description (the SDK is not served): the file to fetch.
package com.huawei.hms.availableupdate;

import android.text.TextUtils;

public class DownloadResult {
    public String url;
    public int size;
    public String hash;
    public String fileName;

    public DownloadResult(String url, int size, String hash, String fileName) {
        this.url = url;
        this.size = size;
        this.hash = hash;
        this.fileName = fileName;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(url) && size > 0 && !TextUtils.isEmpty(hash);
    }
}
