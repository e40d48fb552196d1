// Stand-in for the HMS GRS SDK's local config entry (the SDK is not served): the app name, cache time and services of a route config.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsLocalEntry {
    private String appName;
    private long cacheControl;
    private final Map<String, c> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCacheControl(long cacheControl) {
        this.cacheControl = cacheControl;
    }

    public void addService(String serviceName, c service) {
        services.put(serviceName, service);
    }

    public c getService(String serviceName) {
        return services.get(serviceName);
    }
}
