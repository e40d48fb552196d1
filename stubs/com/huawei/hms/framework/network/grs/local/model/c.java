// Stand-in for the HMS GRS SDK's service model (the SDK is not served): a service name, its country rule, its country groups and its addresses per group.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class c {
    private String name;
    private String routeBy;
    private List<b> countryGroups;
    private final Map<String, d> servings = new ConcurrentHashMap<>(16);

    public List<b> a() {
        return countryGroups;
    }

    public d a(String groupId) {
        return servings.get(groupId);
    }

    public void a(String groupId, d serving) {
        servings.put(groupId, serving);
    }

    public void a(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public String b() {
        return routeBy;
    }

    public void b(String name) {
        this.name = name;
    }

    public void c(String routeBy) {
        this.routeBy = routeBy;
    }
}
