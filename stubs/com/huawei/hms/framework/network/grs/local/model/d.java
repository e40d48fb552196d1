// Stand-in for the HMS GRS SDK's serving model (the SDK is not served): the addresses a service has for one country group.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

public class d {
    private String groupId;
    private Map<String, String> addresses;

    public Map<String, String> a() {
        return addresses;
    }

    public void a(String groupId) {
        this.groupId = groupId;
    }

    public void a(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public String b() {
        return groupId;
    }
}
