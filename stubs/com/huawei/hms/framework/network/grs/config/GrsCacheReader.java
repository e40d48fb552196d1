// Stand-in for the HMS GRS SDK's GrsCacheReader (the SDK is not served): keeps the parsed local config of each app and route parameters.
package com.huawei.hms.framework.network.grs.config;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GrsCacheReader {
    private static final Map<String, GrsCacheReader> READERS = new ConcurrentHashMap<>(16);

    private LocalConfigParser parser;

    private static String key(String packageName, GrsBaseInfo baseInfo) {
        return packageName + baseInfo.getGrsParasKey(false, false, null);
    }

    public static GrsCacheReader getInstance(String packageName, GrsBaseInfo baseInfo) {
        return READERS.computeIfAbsent(key(packageName, baseInfo), k -> new GrsCacheReader());
    }

    public static void put(String packageName, GrsBaseInfo baseInfo, LocalConfigParser parser) {
        getInstance(packageName, baseInfo).parser = parser;
    }

    public Set<String> getServiceNames() {
        return parser == null ? Collections.<String>emptySet() : parser.getServiceNames();
    }

    public GrsLocalEntry getLocalEntry() {
        return parser == null ? null : parser.getLocalConfig();
    }
}
