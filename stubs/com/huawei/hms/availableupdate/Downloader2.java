// Stand-in for the HMS SDK's stream downloader interface (the SDK is not served).
package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

public interface Downloader2 {
    int download(String url, OutputStream outputStream, int startPosition, int endPosition, Context context)
            throws IOException, DownloadException;

    void cancel();

    void close();
}
