// Stand-in for the HMS network framework's analytics record (the SDK is not served): collects values as strings.
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, Object value) {
        if (key != null && value != null) {
            data.put(key, String.valueOf(value));
        }
        return this;
    }

    public HianalyticsBaseData put(Map<String, String> values) {
        if (values != null) {
            data.putAll(values);
        }
        return this;
    }

    public LinkedHashMap<String, String> get() {
        return data;
    }
}
