// Stand-in for the Huawei update SDK's event observer (the SDK is not served).
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.base.support.intent.SafeIntent;

public interface EventObserver {
    void onEvent(int eventType, SafeIntent intent);
}
