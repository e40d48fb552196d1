// Stand-in for the HMS GRS SDK's route server config (the SDK is not served): the route server addresses, their paths and the query timeout.
package com.huawei.hms.framework.network.grs.report;

import java.util.List;

public class GrsServiceConfig {
    private List<String> serverUrls;
    private String primaryJointUrl;
    private String secondJointUrl;
    private int totalTimeout;

    public List<String> getServerUrls() {
        return serverUrls;
    }

    public void setServerUrls(List<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public String getPrimaryJointUrl() {
        return primaryJointUrl;
    }

    public void setPrimaryJointUrl(String primaryJointUrl) {
        this.primaryJointUrl = primaryJointUrl;
    }

    public String getSecondJointUrl() {
        return secondJointUrl;
    }

    public void setSecondJointUrl(String secondJointUrl) {
        this.secondJointUrl = secondJointUrl;
    }

    public int getTotalTimeout() {
        return totalTimeout;
    }

    public void setTotalTimeout(int totalTimeout) {
        this.totalTimeout = totalTimeout;
    }
}
