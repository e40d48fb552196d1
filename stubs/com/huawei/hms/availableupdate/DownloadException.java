// Stand-in for the HMS SDK's download exception (the SDK is not served).
package com.huawei.hms.availableupdate;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
