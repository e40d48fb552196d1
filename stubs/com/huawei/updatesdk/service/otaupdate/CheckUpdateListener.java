// Stand-in for the Huawei update SDK's update-check listener (the SDK is not served).
package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfo;

public interface CheckUpdateListener {
    void onCheckFailed(int responseCode);

    void onNoUpdate(int responseCode);

    void onUpdateFound(AppInfo appInfo);
}
