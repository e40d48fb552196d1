// Stand-in for the Tencent Bugly SDK's DownloadTask (the SDK is not served): downloads a URL into a file on a thread of its own,
// so the Bugly task thread stays free to pause it; a run that was paused and then superseded by a restart leaves the task alone.
package com.tencent.bugly.beta.download;

import com.tencent.bugly.proguard.X;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {

    /** Status: 0 new, 1 complete, 2 downloading, 3 stopped, 4 deleted, 5 failed. */
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int DELETED = 4;
    public static final int FAILED = 5;

    protected final String url;
    protected final File saveFile;
    protected final String md5;
    protected volatile int status = INIT;
    private volatile int runs;

    public DownloadTask(String url, File saveFile, String md5) {
        this.url = url;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return url;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public void download() {
        if (status == DOWNLOADING) {
            return;
        }
        status = DOWNLOADING;
        final int run = ++runs;
        new Thread(new Runnable() {
            private boolean current() {
                return status == DOWNLOADING && runs == run;
            }

            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(saveFile)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while (current() && (n = in.read(buffer)) != -1 && current()) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (current()) {
                        status = COMPLETE;
                    }
                } catch (Throwable t) {
                    X.a(t);
                    if (runs == run) {
                        status = FAILED;
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    public void stop() {
        if (status == DOWNLOADING) {
            status = PAUSED;
        }
    }
}
