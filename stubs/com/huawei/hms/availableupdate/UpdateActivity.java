// Stand-in for the HMS SDK's update activity (the SDK is not served): prompts to install or update HMS Core and downloads
// it, through the store's update SDK where the store app is installed.
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.base.support.intent.SafeIntent;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.EventObserver;
import com.huawei.updatesdk.install.DownloadInfo;
import com.huawei.updatesdk.install.DownloadTask;
import com.huawei.updatesdk.install.UpdateChecker;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.task.ThreadPools;
import com.huawei.updatesdk.util2.PackageUtils;
import com.huawei.updatesdk.util2.SizeFormatter;

import java.io.File;

public class UpdateActivity extends Activity
        implements BaseUpdateDialog.Callback, DownloadCallback, CheckUpdateListener, EventObserver {
    private static final String TAG = "UpdateActivity";
    // The store's broadcast action of the real SDK is not known here (MessageReceiver's actions are hidden).
    private static final String STORE_ACTION = "";

    // The store's broadcasts, as MessageReceiver hands them on: 101, 102 or 103 with the broadcast's extras.
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HMSLog.i(TAG, "store message " + msg.what + " " + msg.obj);
        }
    };

    private MessageReceiver receiver;
    private BaseUpdateDialog dialog;
    private Downloader downloader;
    private AppInfo update;
    private File downloaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceLoaderUtil.setContext(this);
        if (!ActivityTracker.instance.register(this)) {
            return;
        }
        receiver = new MessageReceiver(handler);
        IntentFilter filter = new IntentFilter(STORE_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        EventDispatcher.getListener().addObserver(this);
        if (PackageUtils.isPackageValid(this, UpdateSdkAPI.STORE_PACKAGE, false)) {
            UpdateSdkAPI.checkTargetAppUpdate(this, HuaweiApiAvailability.SERVICES_PACKAGE, this);
        } else {
            show(new PrimaryTitleDialog());
        }
    }

    public BaseUpdateDialog getDialog() {
        return dialog;
    }

    private void show(BaseUpdateDialog next) {
        dialog = next;
        next.show(this, this);
    }

    @Override
    public void onConfirm(BaseUpdateDialog confirmed) {
        if (confirmed instanceof PrimaryTitleDialog) {
            download();
        } else if (confirmed instanceof TitleResourceDialog) {
            install(downloaded);
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(BaseUpdateDialog cancelled) {
        finish();
    }

    // The store's update goes through its SDK's download; without the store, HMS downloads the file itself (the HMS
    // Core update server is not rebuilt, so it knows no file then and FileDownloadTask reports the failure).
    private void download() {
        if (update != null) {
            DownloadInfo info = new DownloadInfo();
            info.setUrl(update.getDownloadUrl());
            info.setTotal(update.getSize());
            info.setHash(update.getHash());
            info.setPackageName(update.getPackageName());
            new DownloadTask(info).executeOnExecutor(ThreadPools.backgroundPool);
            return;
        }
        downloader = new MainThreadDownloader(new FileDownloadTask(this));
        downloader.download(this, null);
    }

    private void install(File apk) {
        Uri uri = UpdateProvider.getUri(this, apk);
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        install.setData(uri);
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(install);
        } catch (ActivityNotFoundException e) {
            HMSLog.e(TAG, "no installer for " + uri, e);
        }
        finish();
    }

    @Override
    public void onDownloadStatus(int status, int completed, int total, File downloadFile) {
        HMSLog.i(TAG, StatusMessages.messageFor(status));
        if (status == 2100) {
            HMSLog.i(TAG, SizeFormatter.formatPercent(SizeFormatter.getPercent(completed, total)));
        } else if (status == 2000) {
            downloaded = downloadFile;
            show(new TitleResourceDialog());
        } else {
            show(new SecondaryTitleDialog());
        }
    }

    @Override
    public void onDownloadResult(int resultCode, DownloadResult result) {
        HMSLog.i(TAG, StatusMessages.messageFor(resultCode));
    }

    @Override
    public void onUpdateFound(AppInfo appInfo) {
        update = appInfo;
        show(new PrimaryTitleDialog());
    }

    @Override
    public void onNoUpdate(int responseCode) {
        finish();
    }

    @Override
    public void onCheckFailed(int responseCode) {
        show(new SecondaryTitleDialog());
    }

    // The update SDK's download: 1 progress, 0 its end (the installer is started on a verified file), 2 install status.
    @Override
    public void onEvent(int eventType, SafeIntent intent) {
        HMSLog.i(TAG, "update event " + eventType);
        if (eventType == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            EventDispatcher.getListener().removeObserver(this);
        }
        if (downloader != null) {
            downloader.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (UpdateChecker.getCurrentListener() == this) {
            UpdateChecker.setCurrentListener(null);
        }
        ActivityTracker.instance.unregister(this);
        super.onDestroy();
    }
}
