// Stand-in for the Huawei update SDK's update-check request (the SDK is not served): carries the package to check, the
// hash of its installed apk and the phone's network type, model and environment.
package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.cache.digest.PackageHashCache;
import com.huawei.updatesdk.common.env.EnvironmentProbe;
import com.huawei.updatesdk.framework.base.context.AppContextHolder;
import com.huawei.updatesdk.service.info.VerifyConfigHolder;
import com.huawei.updatesdk.service.request.RequestBean;
import com.huawei.updatesdk.util2.NetworkType;

public class AppRequest extends RequestBean {
    // The server method name of the real SDK is not known here.
    private static final String METHOD = "";

    private String packageName;
    private String apkHash;
    private int netType;
    private String productModel;
    private int envState;

    public AppRequest(String packageName) {
        this.packageName = packageName;
        this.apkHash = PackageHashCache.getInstance().getApkHash(installed(packageName));
        this.netType = NetworkType.getInstance().getType();
        this.productModel = VerifyConfigHolder.getConfig().getProductModel();
        this.envState = EnvironmentProbe.getState();
    }

    private static PackageInfo installed(String packageName) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null || packageName == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getBeanName() {
        return METHOD;
    }
}
