// Stand-in for the Huawei update SDK's event bus interface (the SDK is not served).
package com.huawei.updatesdk.event;

import com.huawei.updatesdk.base.support.intent.SafeIntent;

public interface EventListener {
    void dispatch(int eventType, SafeIntent intent);

    void addObserver(EventObserver observer);

    void removeObserver(EventObserver observer);
}
