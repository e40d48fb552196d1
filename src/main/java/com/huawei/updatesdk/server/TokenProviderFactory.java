/*
 * Caches one ServerAddressProvider per key: one fixed key gets an AssetAddressProvider, and any
 * other key gets a ServiceTokenProvider. A null or empty key gets a fresh ServiceTokenProvider on
 * each call that is never cached.
 */
package com.huawei.updatesdk.server;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TokenProviderFactory {
    private static final Map<String, ServerAddressProvider> instances = new ConcurrentHashMap<>();

    public static ServerAddressProvider getInstance(String str) {
        if (TextUtils.isEmpty(str)) {
            return new ServiceTokenProvider();
        }
        if (instances.containsKey(str)) {
            return instances.get(str);
        }
        instances.put(str, StringDecoder._se_v1("")
                .intern()
                .equals(str) ? new AssetAddressProvider() : new ServiceTokenProvider());
        return instances.get(str);
    }
}
