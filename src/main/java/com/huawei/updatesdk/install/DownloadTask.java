/*
 * Downloads one package file over HTTPS on a background thread into a cache subdirectory and
 * reports progress and outcome through a handler that turns each message into an event.
 * doInBackground registers the task, downloadToDir opens the target file, and fetchContent streams
 * the body, checks length and hash, then posts a final code; if the download does not succeed, the
 * whole cache directory is deleted. discardPartialFile, called directly or from onCancelled, marks
 * the task paused and disconnects, so the read loop ends and the outcome is reported as cancelled.
 * ProgressHandler receives all messages and starts the installer for a verified download.
 */
package com.huawei.updatesdk.install;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.base.support.intent.SafeIntent;
import com.huawei.updatesdk.sdk.foundation.log.core.base.Logger2;
import com.huawei.updatesdk.util.FileUtil;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.task.TaskManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

public class DownloadTask extends AsyncTask<Void, Void, Void> {
    private HttpsURLConnection connection;
    private DownloadInfo info;
    /**
     * Holds the package name taken from the DownloadInfo, not its URL; it stays null when that
     * name is empty, and every posted message carries it.
     */
    private String url;
    /**
     * Set by discardPartialFile before it disconnects, so the failure that follows is reported
     * with code 3 instead of 5.
     */
    private boolean paused = false;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the task, so messages
     * are handled there; detachHandler sets this to null, after which postProgress drops every
     * message.
     */
    private Handler handler = new ProgressHandler();

    public static class ProgressHandler extends Handler {
        private ProgressHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Object payload = message.obj;
            if (!(payload instanceof DownloadInfo)) {
                return;
            }
            DownloadInfo downloadInfo = (DownloadInfo) payload;
            Intent intent = new Intent();
            SafeIntent safeIntent = SafeIntent.wrap(intent);
            int what = message.what;
            // Code 2 goes to the progress branch below; 3, 4 and 5 end in a cancel notification
            // carrying the code, and any other code is ignored.
            if (what != 2) {
                if (what == 3 || what == 4 || what == 5) {
                    if (message.what == 4) {
                        // Only a verified download (4) launches the installer, on the file inside
                        // the cache directory, before the event is sent.
                        InstallLauncher.launchInstaller(AppContextHolder.getInstance().getContext(), DownloadTask.getCacheDir() + StringDecoder._se_v1("").intern(), downloadInfo.getPackageName());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringDecoder._se_v1("").intern(), message.what);
                    intent.putExtras(bundle);
                    EventDispatcher.getInstance().notifyCancel(safeIntent);
                    return;
                }
                return;
            }
            // Progress events carry the total and completed counts as extras for listeners.
            long total = downloadInfo.getTotal();
            intent.putExtra(StringDecoder._se_v1("").intern(), total);
            long completed = downloadInfo.getCompleted();
            intent.putExtra(StringDecoder._se_v1("").intern(), completed);
            EventDispatcher.getInstance().notifyUpdate(safeIntent);
        }
    }

    public DownloadTask(DownloadInfo downloadInfo) {
        this.info = downloadInfo;
        if (TextUtils.isEmpty(downloadInfo.getPackageName())) {
            return;
        }
        this.url = downloadInfo.getPackageName();
    }

    /**
     * Wraps the counts in a fresh DownloadInfo and queues it, so ProgressHandler runs on the
     * handler's thread instead of the download thread.
     */
    private void postProgress(int progress, long total, String packageName, int what) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setProgress(progress);
        downloadInfo.setTotal(total);
        downloadInfo.setPackageName(packageName);
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(what, downloadInfo));
    }

    private void downloadToDir(DownloadInfo downloadInfo, String dir) {
        String closeFailedMessage = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // With no URL, nothing is written and no outcome code is posted.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.getUrl())) {
            return;
        }
        String filePath = dir + StringDecoder._se_v1("").intern();
        File file = new File(filePath);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            // A false result means a failed or cancelled download, so the whole cache directory,
            // including the partial file, is removed.
            if (!fetchContent(downloadInfo, fileOutputStream, filePath)) {
                FileUtil.deleteRecursively(new File(ensureCacheDir()));
            }
        } catch (FileNotFoundException e) {
            Logger2.log(tag, StringDecoder._se_v1("").intern() + e.toString());
        } catch (Exception e) {
            Logger2.log(tag, StringDecoder._se_v1("").intern() + e.toString());
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                    Logger2.log(tag, closeFailedMessage);
                }
            }
        }
    }

    /**
     * Closes each non-null stream on its own, so a failure closing the input still lets the output
     * be closed; errors are only logged.
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        String tag = StringDecoder._se_v1("").intern();
        String message = StringDecoder._se_v1("").intern();
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                Logger2.log(tag, message + e.toString());
            }
        }
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                Logger2.log(tag, message + e.toString());
            }
        }
    }

    // Message codes: 2 progress, 4 verified download, 3 cancelled, 5 failed.
    private boolean fetchContent(DownloadInfo downloadInfo, OutputStream outputStream, String filePath) {
        boolean success = false;
        BufferedOutputStream out = null;
        long total = -1L;
        int progress = 0;
        BufferedInputStream in = null;
        try {
            HttpsURLConnection httpsURLConnection = NetworkConnector.getInstance().openConnection(downloadInfo.getUrl());
            connection = httpsURLConnection;
            // Even this early return passes through the finally block below, which posts code 5,
            // or 3 if paused.
            if (httpsURLConnection == null) {
                return false;
            }
            httpsURLConnection.connect();
            int responseCode = connection.getResponseCode();
            // Both 200 and 206 are accepted; any other status counts as failure.
            if (HttpsURLConnection.HTTP_OK != responseCode && HttpsURLConnection.HTTP_PARTIAL != responseCode) {
                return false;
            }
            total = downloadInfo.getTotal();
            try {
                in = new BufferedInputStream(connection.getInputStream(), 8192);
                out = new BufferedOutputStream(outputStream, 8192);
                byte[] buffer = new byte[8192];
                // Starting at zero makes the first chunk read always post progress.
                long lastPostTime = 0L;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress += read;
                    // report progress at most about once per second
                    if (Math.abs(System.currentTimeMillis() - lastPostTime) > 1000L) {
                        lastPostTime = System.currentTimeMillis();
                        // A chunk that brings the count to the total is not posted as progress,
                        // since the final code follows.
                        if (progress != total) {
                            postProgress(progress, total, url, 2);
                        }
                    }
                }
            } finally {
                closeStreams(in, out);
                in = null;
                out = null;
            }
            // Requires exact length and a matching hash. For example, total 5000 with 4096 bytes
            // read fails, and so does a full read whose digest differs from the expected hash in
            // more than letter case; an empty expected hash always fails.
            success = progress == total && total > 0L && !TextUtils.isEmpty(downloadInfo.getHash())
                    && downloadInfo.getHash().equalsIgnoreCase(FileUtil.computeFileDigest(filePath, StringDecoder._se_v1("").intern()));
            if (success) {
                postProgress(progress, total, url, 4);
            }
        } catch (Exception e) {
            Logger2.log(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
            return false;
        } finally {
            if (!success) {
                // Runs on every exit without success, including exceptions and early returns, so
                // listeners get one outcome code whenever fetchContent is entered.
                postProgress(progress, total, url, paused ? 3 : 5);
            }
            closeStreams(in, out);
            // Unregisters the task added in doInBackground and releases the connection.
            TaskManager.getTasks().remove(this);
            disconnectConnection();
        }
        return success;
    }

    public static String getCacheDir() {
        return ensureCacheDir();
    }

    private void disconnectConnection() {
        HttpsURLConnection httpsURLConnection = this.connection;
        if (httpsURLConnection != null) {
            httpsURLConnection.disconnect();
        }
    }

    /**
     * Returns the cache subdirectory path, creating it if needed, or an empty string when the app
     * cache path is empty or the directory cannot be made.
     */
    private static String ensureCacheDir() {
        String cacheDir = AppContextHolder.getInstance().getCacheDir();
        if (TextUtils.isEmpty(cacheDir)) {
            return "";
        }
        String dir = cacheDir + StringDecoder._se_v1("").intern();
        File file = new File(dir);
        return (file.exists() || file.mkdirs()) ? dir : "";
    }

    @Override
    public Void doInBackground(Void... params) {
        // Registering before the download lets other code find the task; fetchContent removes it
        // when it finishes.
        TaskManager.addTask(this);
        downloadToDir(this.info, ensureCacheDir());
        return null;
    }

    /**
     * Runs on a new thread so the caller does not wait on the disconnect; setting paused first
     * makes the interrupted read report code 3. The cache directory is deleted even when no
     * connection is open.
     */
    public void discardPartialFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DownloadTask.this.connection != null) {
                    DownloadTask.this.paused = true;
                    DownloadTask.this.connection.disconnect();
                }
                FileUtil.deleteRecursively(new File(DownloadTask.getCacheDir()));
            }
        }).start();
    }

    /**
     * After this, progress and outcome messages are dropped, so no events and no installer launch
     * follow.
     */
    public void detachHandler() {
        this.handler = null;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // Disconnecting is what ends a read that is blocked on the network.
        discardPartialFile();
    }
}
