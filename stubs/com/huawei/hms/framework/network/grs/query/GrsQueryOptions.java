// Stand-in for the HMS GRS SDK's query store (the SDK is not served): string values kept by key for route queries.
package com.huawei.hms.framework.network.grs.query;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsQueryOptions {
    private final Map<String, String> values = new ConcurrentHashMap<>(16);

    public String getString(String key, String defValue) {
        String value = values.get(key);
        return value == null ? defValue : value;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
