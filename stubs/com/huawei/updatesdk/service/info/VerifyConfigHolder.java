// Stand-in for the Huawei update SDK's verify config holder (the SDK is not served): holds the device info used for verification.
package com.huawei.updatesdk.service.info;

public final class VerifyConfigHolder {
    private static BaseInfo config = new ProductInfo();

    private VerifyConfigHolder() {
    }

    public static BaseInfo getConfig() {
        return config;
    }

    public static void setConfig(BaseInfo info) {
        config = info;
    }
}
