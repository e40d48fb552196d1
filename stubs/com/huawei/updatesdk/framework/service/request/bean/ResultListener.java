// Stand-in for the Huawei update SDK's request callback (the SDK is not served).
package com.huawei.updatesdk.framework.service.request.bean;

public interface ResultListener {
    void onResult(SessionReporter request, Bean response);

    void onResultInBackground(SessionReporter request, Bean response);
}
