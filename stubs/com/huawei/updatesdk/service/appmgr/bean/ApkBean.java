// Stand-in for the Huawei update SDK's apk response bean (the SDK is not served).
package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.service.request.bean.Bean;

public class ApkBean extends Bean {
}
