// Stand-in for the HMS GRS SDK's country group model (the SDK is not served): a group id, name, description and its countries.
package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

public class b {
    private String id;
    private String name;
    private String description;
    private Set<String> countries;

    public Set<String> a() {
        return countries;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(Set<String> countries) {
        this.countries = countries;
    }

    public String b() {
        return id;
    }

    public void b(String id) {
        this.id = id;
    }

    public void c(String name) {
        this.name = name;
    }
}
