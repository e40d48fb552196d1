// Stand-in for the Huawei update SDK's update info (the SDK is not served): the update found and where to download it.
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.service.request.bean.Bean;

public class AppInfo extends Bean {
    private String data;
    private String token;
    private String downloadUrl;
    private long size;
    private String hash;
    private String packageName;

    public String getData() {
        return data;
    }

    public String getToken() {
        return token;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public String getHash() {
        return hash;
    }

    public String getPackageName() {
        return packageName;
    }
}
