/*
 * Downloads the file described by a DownloadResult into a local file and reports progress and
 * outcome as status codes to a DownloadCallback. download() checks the task, external storage,
 * file name, local file, parent directory and free space, then hands over to doDownload().
 * doDownload() loads the saved UpdateRecord for the file name and chooses one of three paths:
 * accept an already complete file, resume from the saved offset, or restart. It then streams
 * through the UrlDownloader into a counting PreallocatedFileOutputStream and verifies the hash.
 * The listener is shared state that is read and replaced only under the object lock, and cancel()
 * clears it before stopping the downloader.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

public class FileDownloadTask implements Downloader {
    /**
     * Performs the network transfer; doDownload() closes it after every attempt and cancel() stops
     * it.
     */
    public final Downloader2 downloader = new UrlDownloader();
    /**
     * Stores the url, size, hash and received byte count for each file name. doDownload() loads or
     * resets it before any stream is created, because the stream reads its starting count from it.
     */
    public final UpdateRecord record = new UpdateRecord();
    // 目标文件
    public File downloadFile;
    // 监听程序
    public DownloadCallback listener;

    public final Context context;

    public FileDownloadTask(Context context) {
        // Keeps the application context instead of the caller's context, so a long download does
        // not hold a short-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * The returned stream starts its count at the record's received value, so reported progress is
     * the total on disk and not just this session. For example, when resuming at 500 bytes,
     * writing 100 bytes reports 600.
     */
    public final PreallocatedFileOutputStream createFileStream(File targetFile, final int integrityFileSize,
                                                               final String fileName) throws IOException {
        return new PreallocatedFileOutputStream(targetFile, integrityFileSize) {
            // 累计下载数据
            public int count;
            // 进度汇报时间戳
            public long lastReportTime = 0L;

            {
                // 累计下载数据
                count = record.getReceived();
            }

            @Override
            public void write(byte[] buff, int offset, int length) throws IOException {
                super.write(buff, offset, length);
                // 累计下载数据
                count += length;
                // super.write has already stored the bytes, so once the count passes 200 MiB
                // (209715200 bytes) writes still land in the file but progress is neither saved
                // nor reported.
                if (count > 200 * 1024 * 1024) {  // 数据异常，返回
                    return;
                }
                // 记录下载进度并进行汇报
                long currentTime = System.currentTimeMillis();
                // 定时汇报进度
                if (Math.abs(currentTime - lastReportTime) > 1000L) {
                    lastReportTime = currentTime;
                    reportProgress(count);
                }

                // 下载完成汇报
                if (count == integrityFileSize) {
                    reportProgress(count);
                }
            }

            // Saves the count under this file name before notifying with 2100, so a later resume
            // can start from the last reported offset.
            public final void reportProgress(int count) {
                record.setReceivedAndSave(getContext(), count, fileName);
                notifyListener(2100, count, integrityFileSize);
            }
        };
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel() {
        HMSLog.i(StringDecoder._se_v1("")
                .intern(),
                StringDecoder._se_v1("")
                .intern());
        // Clears the listener first so callbacks from a transfer that is still unwinding go
        // nowhere.
        setListener(null);
        downloader.cancel();
    }

    /**
     * 进度汇报
     *
     * @param status      下载状态码
     * @param completed   已完成下载字节数
     * @param integrityFileSize 文件完整字节数
     */
    public final synchronized void notifyListener(int status, int completed, int integrityFileSize) {
        // Holding the same lock as setListener keeps the listener from changing between the null
        // check and the call.
        if (listener != null) {
            listener.onDownloadStatus(status, completed, integrityFileSize, downloadFile);
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public final synchronized void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    /**
     * 下载
     *
     * @param listener 监听器
     */
    @Override
    public void download(DownloadCallback listener, DownloadResult task) {
        // Every outcome is reported through the listener, so it must be present before any check
        // runs.
        Checker.checkNonNull(listener,
                StringDecoder._se_v1("")
                .intern());
        String tag = StringDecoder._se_v1("")
                .intern();
        HMSLog.i(tag,
                StringDecoder._se_v1("")
                .intern());
        this.setListener(listener);
        // Each failed precheck sends a status with zero counts and returns without touching the
        // network.
        if (task == null || !task.isValid()) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // 检查 SDCard
        String state = Environment.getExternalStorageState();
        if (!StringDecoder._se_v1("").intern().equals(state)) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2204, 0, 0);
            return;
        }

        String fileName = task.fileName;
        if (TextUtils.isEmpty(fileName)) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // The local path is the task's file name plus a fixed suffix. A null result means the
        // provider supplied no location.
        downloadFile = UpdateProvider.getLocalFile(context, fileName + StringDecoder._se_v1("").intern());
        if (downloadFile == null) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2204, 0, 0);
            return;
        }
        // 检查 File Path
        File fileDir = downloadFile.getParentFile();
        // mkdirs() returns false for a directory that already exists, so isDirectory() accepts
        // that case.
        boolean ret = fileDir != null && (fileDir.mkdirs() || fileDir.isDirectory());
        if (!ret) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // 检查磁盘容量是否足够存放文件及其临时文件
        long spaceLeft = fileDir.getUsableSpace();
        // Usable space must be at least three times the file size. A 50 MB task, for example,
        // needs 150 MB free.
        long spaceNeed = task.size * 3;
        if (spaceLeft < spaceNeed) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2203, 0, 0);
            return;
        }
        try {
            // Only DownloadException reaches here as 2101. doDownload() turns IOException into
            // 2201 itself.
            doDownload(task);
        } catch (DownloadException e) {
            HMSLog.w(tag,
                    StringDecoder._se_v1("")
                    .intern());
            notifyListener(2101, 0, 0);
        }
    }

    /**
     * Relies on download() having set downloadFile. It checks the file name again because it is
     * public and can be called directly.
     */
    public void doDownload(DownloadResult task) throws DownloadException {
        String tag = StringDecoder._se_v1("")
                .intern();
        HMSLog.i(tag,
                StringDecoder._se_v1("")
                .intern());
        PreallocatedFileOutputStream fileStream = null;
        try {
            String fileName = task.fileName;
            if (TextUtils.isEmpty(fileName)) {
                HMSLog.e(tag,
                        StringDecoder._se_v1("")
                        .intern());
                notifyListener(2201, 0, 0);
                return;
            }
            // 检查存档任务是否匹配
            record.load(getContext(), fileName);
            // The record matches only if url, size and hash all agree with the task. Otherwise the
            // saved progress belongs to a different file and is reset.
            if (record.matches(task.url, task.size, task.hash)) {
                // A recorded full download is hash-checked first. If the check passes, success is
                // reported without any network request.
                if (record.getReceived() == record.getSize()) {
                    final boolean verify = FileUtil.verifyHash(task.hash, this.downloadFile);
                    if (verify) {
                        notifyListener(2000, 0, 0);
                        return;
                    }

                    // 重置存档记录，准备重新下载
                    record.set(task.url, task.size, task.hash);
                    fileStream = createFileStream(this.downloadFile, task.size, fileName);
                } else {
                    // 断点续传
                    fileStream = createFileStream(this.downloadFile, task.size, fileName);
                    // Seeking to the saved offset makes new bytes follow those already on disk and
                    // keeps the file in step with the counter in the stream.
                    fileStream.seek(record.getReceived());
                }
            } else {
                // 不匹配，重置存档
                record.set(task.url, task.size, task.hash);
                // 创建文件流
                fileStream = createFileStream(this.downloadFile, task.size, fileName);
            }
            // 下载
            int downloadCode = downloader.download(task.url, fileStream, record.getReceived(),
                    record.getSize(), context);
            // HTTP 206 is accepted alongside 200 because a resumed request returns partial
            // content.
            if (downloadCode != HttpURLConnection.HTTP_OK && downloadCode != HttpURLConnection.HTTP_PARTIAL) {
                // 下载失败
                HMSLog.e(tag,
                        StringDecoder._se_v1("")
                        .intern() + downloadCode);
                notifyListener(2201, 0, 0);
                return;
            }
            // 校验hash
            final boolean verify = FileUtil.verifyHash(task.hash, this.downloadFile);
            if (verify) {
                notifyListener(2000, 0, 0);
            } else {
                notifyListener(2202, 0, 0);
            }
        } catch (IOException e) {
            HMSLog.e(tag,
                    StringDecoder._se_v1("")
                    .intern() + e.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Runs on every path, including the early returns, so the connection and the file
            // handle are always released.
            downloader.close();
            IOUtils.closeQuietly(fileStream);
        }
    }

    public Context getContext() {
        return context;
    }
}
