// Stand-in for the Huawei update SDK's public check call (the SDK is not served): finds the update server through the
// store app and asks it whether the package has an update.
package com.huawei.updatesdk;

import android.content.Context;

import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.framework.service.request.bean.SessionReporter;
import com.huawei.updatesdk.install.UpdateChecker;
import com.huawei.updatesdk.server.ServerAddressProvider;
import com.huawei.updatesdk.server.TokenProviderFactory;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateManager;
import com.huawei.updatesdk.task.ThreadPools;

import java.util.Collections;

public final class UpdateSdkAPI {
    // The store app (AppGallery): its signature and its content provider lead to the update server.
    public static final String STORE_PACKAGE = "com.huawei.appmarket";

    private UpdateSdkAPI() {
    }

    public static void checkTargetAppUpdate(Context context, final String packageName, CheckUpdateListener listener) {
        final Context appContext = context.getApplicationContext();
        AppContextHolder.getInstance().setContext(appContext);
        UpdateManager.getInstance().setPackageName(packageName);
        UpdateChecker.setCurrentListener(listener);
        ThreadPools.backgroundPool.execute(new Runnable() {
            @Override
            public void run() {
                ServerAddressProvider provider = TokenProviderFactory.getInstance(packageName);
                provider.handleUrlList(Collections.singletonList(STORE_PACKAGE));
                provider.refresh();
                SessionReporter.setServerUrl(provider.getServerUrl(appContext));
                UpdateChecker.checkUpdate(true);
            }
        });
    }
}
