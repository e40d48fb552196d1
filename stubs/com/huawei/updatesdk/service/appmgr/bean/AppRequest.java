// Stand-in for the Huawei update SDK's update-check request (the SDK is not served): carries the package to check.
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.service.request.RequestBean;

public class AppRequest extends RequestBean {
    // The server method name of the real SDK is not known here.
    private static final String METHOD = "";

    private String packageName;

    public AppRequest(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getBeanName() {
        return METHOD;
    }
}
