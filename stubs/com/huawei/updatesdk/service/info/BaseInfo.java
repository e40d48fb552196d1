// Stand-in for the Huawei update SDK's device info base (the SDK is not served).
package com.huawei.updatesdk.service.info;

import java.util.List;

public abstract class BaseInfo {
    public abstract String getSource();

    public abstract int getType();

    public abstract String getSignature();

    public abstract String getProductModel();

    public abstract List<String> getSourceList();
}
