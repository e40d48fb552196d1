// Stand-in for the Huawei update SDK's update manager (the SDK is not served): holds the update settings.
package com.huawei.updatesdk.service.otaupdate;

public final class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    private String packageName;
    private String serverUrl;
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

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }
}
