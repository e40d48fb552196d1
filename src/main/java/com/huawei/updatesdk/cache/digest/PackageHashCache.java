/*
 * Returns a digest of an installed package's APK file, keeping it per package name in an in-memory
 * map and also in ConfigStore so it outlives the process. getInstance hands out one shared
 * instance. getApkHash first tries the map entry, then compares a persisted fingerprint string,
 * and recomputes the file digest only when that fingerprint changed or no stored hash exists. The
 * map is a plain HashMap, and getApkHash itself takes no lock.
 */
package com.huawei.updatesdk.cache.digest;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.service.store.ConfigStore;
import com.huawei.updatesdk.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

public class PackageHashCache
{
    private static PackageHashCache cache = null;
    
    private final Map<String, CacheEntry> map;
    
    private PackageHashCache()
    {
        map = new HashMap<String, CacheEntry>();
    }
    
    public static synchronized PackageHashCache getInstance()
    {
        if (cache == null)
        {
            cache = new PackageHashCache();
        }
        return cache;
    }
    
    // 获取apkhash,packageInfo需要包含applicationInfo
    public String getApkHash(PackageInfo pkgInfo)
    {
        if (pkgInfo == null || pkgInfo.packageName == null
            || TextUtils.isEmpty(pkgInfo.applicationInfo.sourceDir))
        {
            return null;
        }
        
        CacheEntry entry = map.get(pkgInfo.packageName);
        // A memory hit needs both lastUpdateTime and versionCode to match the cached entry, so an
        // update that changes either one falls through to the persisted check.
        if (entry != null && entry.getLastUpdateTime() == pkgInfo.lastUpdateTime
            && entry.getVersionCode() == pkgInfo.versionCode)
        {
            return entry.getHash();
        }
        
        // The fingerprint joins the three values with no separator, e.g. time 1700, version 12 and
        // name "a.b" give "170012a.b".
        StringBuilder builder = new StringBuilder();
        builder.append(pkgInfo.lastUpdateTime);
        builder.append(pkgInfo.versionCode);
        builder.append(pkgInfo.packageName);
        
        // Both ConfigStore keys are a decoded prefix followed by the package name, so every
        // package gets its own stored fingerprint and hash.
        String timeFlag = StringDecoder.decode("").intern()
            + pkgInfo.packageName;
        String hashFlag = StringDecoder.decode("").intern()
            + pkgInfo.packageName;
        
        // 存储的包信息与实际不一致
        boolean updateTimeFlag = !TextUtils.equals(builder.toString(),
            ConfigStore.getInstance().getString(timeFlag));
        if (updateTimeFlag)
        {
            // 更新包信息
            ConfigStore.getInstance().putString(timeFlag, builder.toString());
        }
        
        String hash = ConfigStore.getInstance().getString(hashFlag);
        // The stored hash is reused only when it is non-empty and the fingerprint was unchanged;
        // otherwise the digest of sourceDir is computed and written back.
        if (TextUtils.isEmpty(hash) || updateTimeFlag)
        {
            hash = FileUtil.computeFileDigest(pkgInfo.applicationInfo.sourceDir, StringDecoder.decode("").intern());
            ConfigStore.getInstance().putString(hashFlag, hash);
        }
        // The memory entry is replaced on every path past the cache hit, whether the hash was read
        // from ConfigStore or freshly computed.
        CacheEntry newEntry = new CacheEntry();
        newEntry.setHash(hash);
        newEntry.setLastUpdateTime(pkgInfo.lastUpdateTime);
        newEntry.setVersionCode(pkgInfo.versionCode);
        map.put(pkgInfo.packageName, newEntry);
        
        return hash;
    }
}
