/*
 * Wraps another Downloader so that download work runs on a background thread and every progress
 * and result callback reaches the caller on the Android main thread. download queues a task on an
 * executor shared by all instances. That task calls the delegate with a wrapped callback, and each
 * wrapped call posts a Runnable to the main looper. cancel goes straight to the delegate on the
 * caller's own thread.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainThreadDownloader implements Downloader {

    /**
     * A single static worker thread serves all instances, so downloads from every wrapper run one
     * after another in submission order.
     */
    public static final Executor executor = Executors.newSingleThreadExecutor();

    public final Downloader delegate;

    /**
     * A null delegate is rejected at construction, so later calls can use it without checking.
     */
    public MainThreadDownloader(Downloader delegate) {
        Checker.checkNonNull(delegate, StringDecoder._se_v1("").intern());
        this.delegate = delegate;
    }

    public static Downloader getDelegate(MainThreadDownloader instance) {
        return instance.delegate;
    }

    public static DownloadCallback wrapCallback(final DownloadCallback callback) {
        return toMainThread(callback);
    }

    // Re-posts every callback invocation onto the main thread
    public static DownloadCallback toMainThread(final DownloadCallback callback) {
        return new DownloadCallback() {
            @Override
            public void onDownloadStatus(final int resultCode, final int totalSize, final int currentWriteSize,
                    final File downloadFile) {
                // A new Handler on the main looper is made per call. The final parameters capture
                // this invocation's values, so the deferred main-thread call sees exactly what the
                // delegate reported.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadStatus(resultCode, totalSize, currentWriteSize, downloadFile);
                    }
                });
            }

            @Override
            public void onDownloadResult(final int resultCode, final DownloadResult result) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadResult(resultCode, result);
                    }
                });
            }
        };
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public void download(final DownloadCallback callback, final DownloadResult result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The delegate gets the wrapped callback, so its reports are moved to the main
                // thread whatever thread it reports from.
                getDelegate(MainThreadDownloader.this).download(wrapCallback(callback), result);
            }
        });
    }
}
