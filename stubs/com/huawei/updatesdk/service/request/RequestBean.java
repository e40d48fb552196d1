// Stand-in for the Huawei update SDK's request bean base (the SDK is not served).
package com.huawei.updatesdk.service.request;

import com.huawei.updatesdk.framework.service.request.bean.SessionReporter;

public abstract class RequestBean extends SessionReporter {
}
