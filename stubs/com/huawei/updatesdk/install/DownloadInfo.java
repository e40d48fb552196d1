// Stand-in for the Huawei update SDK's download info (the SDK is not served): holds one download's state.
package com.huawei.updatesdk.install;

public class DownloadInfo {
    private String packageName;
    private String url;
    private String hash;
    private long total;
    private long progress;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public long getCompleted() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
