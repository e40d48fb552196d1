// Stand-in for the Huawei update SDK's update manager (the SDK is not served): holds the update settings.
package com.huawei.updatesdk.service.otaupdate;

public final class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    private String packageName;
    // The store's answer for the package: written as the server url, read as the service country of the GRS lookup.
    private String serviceCountry;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setServerUrl(String serverUrl) {
        this.serviceCountry = serverUrl;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }
}
