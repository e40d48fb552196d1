/*
 * Creates Bean instances by key. A static map, filled once when the class loads, links two keys to
 * ApkBean and AppResponse. create looks the class up and instantiates it.
 */
package com.huawei.updatesdk.factory;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.service.request.bean.Bean;
import com.huawei.updatesdk.service.appmgr.bean.ApkBean;
import com.huawei.updatesdk.service.appmgr.bean.AppResponse;

import java.util.HashMap;
import java.util.Map;

public class BeanFactory {
    private static final Map<String, Class> registry = new HashMap<>();

    static {
        registry.put(StringDecoder._se_v1("").intern(), ApkBean.class);
        registry.put(StringDecoder._se_v1("").intern(), AppResponse.class);
    }

    public static Bean create(String type) throws IllegalAccessException, InstantiationException {
        Class beanClass = registry.get(type);
        // Unknown keys, including null, fail with an InstantiationException whose message ends
        // with the requested key.
        if (beanClass == null) {
            throw new InstantiationException(StringDecoder._se_v1("").intern() + type);
        }
        // Class.newInstance needs an accessible no-argument constructor, and the cast throws
        // ClassCastException for a registered class that is not a Bean.
        return (Bean) beanClass.newInstance();
    }
}
