// Stand-in for the Huawei update SDK's update-check response (the SDK is not served).
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.service.request.bean.Bean;

public class AppResponse extends Bean {
    private int rtnCode;
    private AppInfo appInfo;

    public boolean isResponseSuccess() {
        return isSuccessful() && rtnCode == 0;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String toString() {
        return "AppResponse{rtnCode=" + rtnCode + ", appInfo=" + appInfo + "}";
    }
}
