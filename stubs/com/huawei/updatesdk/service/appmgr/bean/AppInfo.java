// Stand-in for the Huawei update SDK's update info (the SDK is not served).
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.service.request.bean.Bean;

public class AppInfo extends Bean {
    private String data;
    private String token;

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }
}
