/*
 * Loads local service configuration from JSON text in the app's assets and answers per-service,
 * per-country lookups from it. loadConfig first runs the asset at the given path through the three
 * abstract parse hooks. It then scans the asset listing for matching file names and parses each
 * into country groups and service entries, stored in localConfig, countryGroups and serviceNames.
 * resolveCountryMap answers queries only once ready is true: it finds the service, asks
 * CountryResolver for the user's country, maps that country to a group value, and returns the
 * matching entry's map. The enabled flag decides whether full entries are built or only service
 * names are recorded.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.query.GrsCallback;
import com.huawei.hms.framework.network.grs.utils.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the three parse hooks and set the ready and enabled flags that gate the shared
 * logic below.
 */
public abstract class LocalConfigParser {

    /**
     * Stays null until parseServices stores its first service; resolveCountryMap returns null
     * while it is null.
     */
    public com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry localConfig;

    /**
     * Filled by loadCountryGroups from a top-level array; fillCountryDomains applies it once and
     * then sets it to null.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups;

    /**
     * Country code to group value, used by resolveCountryMap for services that carry no country
     * groups of their own.
     */
    public Map<String, String> countryDomains = new ConcurrentHashMap<>(16);

    public boolean ready = false;

    /**
     * When false, parseServices records service names only, and neither the cache hook nor
     * top-level country groups are loaded.
     */
    public boolean enabled = false;

    /**
     * The first service seen with a given name wins; later entries with that name are skipped,
     * even when they come from another file.
     */
    public Set<String> serviceNames = new HashSet<>(16);

    /**
     * Each hook returns 0 on success; any other value stops tryParseAll and is passed back to the
     * caller.
     */
    public abstract int parseFromAssets(String content);

    public abstract int parseFromCache(String content);

    public abstract int parseFromDefault(String content);

    // Parses every matching asset file; succeeds when at least one of them was parsed.
    private int findConfigAsset(Context context) {
        final String tag = StringDecoder._se_v1("").intern();
        final String path = "";
        int result = -1;
        try {
            // Lists the files under the configured asset path; a null or empty listing returns -1
            // without parsing anything.
            String[] files = context.getAssets().list(path);
            if (files == null || files.length <= 0) {
                return result;
            }

            for (final String filename : files) {
                // Pattern.matches needs the whole file name to match the configured expression,
                // not just part of it.
                if (!Pattern.matches(StringDecoder._se_v1("").intern(), filename)) {
                    continue;
                }

                String serversConfig = AssetReader.readAsset(filename, context);
                // Each file is parsed on its own, so one failing file does not stop the loop; the
                // result becomes 0 as soon as any file succeeds.
                if (tryParseCached(serversConfig) == 0) {
                    Logger.i(tag, StringDecoder._se_v1("").intern());
                    result = 0;
                }
            }
        } catch (IOException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
        }
        return result;
    }

    /**
     * Runs the asset at grsConfPath through the full hook chain and reduces any non-zero hook
     * result to -1.
     */
    private int checkConfigFile(String grsConfPath, Context context) {
        String tag = StringDecoder._se_v1("").intern();
        String serversConfig = AssetReader.readAsset(grsConfPath, context);
        int parseResult = tryParseAll(serversConfig);
        if (parseResult == 0) {
            Logger.i(tag, StringDecoder._se_v1("").intern());
            return 0;
        }

        return -1;
    }

    /**
     * Works like fillCountryDomains but builds a fresh map for one service instead of changing the
     * shared countryDomains, and it also maps the resolved country.
     */
    private Map<String, String> buildCountryMap(
            List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups, GrsBaseInfo grsBaseInfo,
            String country) {
        Map<String, String> map = new ConcurrentHashMap<>(16);

        // The fixed seed pair goes in first, so any group that lists the same key overwrites it.
        map.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // When a country appears in more than one element, the b() of the later element wins. For
        // example, with "X" in elements 1 and 3, the value from element 3 is kept.
        for (com.huawei.hms.framework.network.grs.local.model.b countryGroup : countryGroups) {
            if (countryGroup.a().contains(grsBaseInfo.getIssueCountry())) {
                map.put(grsBaseInfo.getIssueCountry(), countryGroup.b());
            }

            if (countryGroup.a().contains(grsBaseInfo.getRegCountry())) {
                map.put(grsBaseInfo.getRegCountry(), countryGroup.b());
            }

            if (countryGroup.a().contains(grsBaseInfo.getSerCountry())) {
                map.put(grsBaseInfo.getSerCountry(), countryGroup.b());
            }

            if (countryGroup.a().contains(country)) {
                Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                map.put(country, countryGroup.b());
            }
        }
        return map;
    }

    /**
     * Try parse data
     */
    private int tryParseAll(String config) {
        // A null or empty text returns -1 before any hook is called.
        if (TextUtils.isEmpty(config)) {
            return -1;
        }

        int parseResult;
        // The hooks run in a fixed order: cache (only when enabled), then assets, then default.
        // The first non-zero result is returned, so if parseFromAssets returns 2, the caller gets
        // 2 and parseFromDefault never runs.
        if (enabled) {
            parseResult = parseFromCache(config);
            if (parseResult != 0) {
                return parseResult;
            }
        }

        if ((parseResult = parseFromAssets(config)) != 0) {
            return parseResult;
        }

        if ((parseResult = parseFromDefault(config)) != 0) {
            return parseResult;
        }

        return 0;
    }

    private int tryParseCached(String config) {
        if (TextUtils.isEmpty(config)) {
            return -1;
        }

        int parseResult;
        // Top-level country groups load only when enabled and none are held yet. After a failed
        // load the list is empty, so the next file retries the load.
        if (enabled && (countryGroups == null || countryGroups.isEmpty())) {
            // A group load failure returns before the services in the same text are parsed.
            if ((parseResult = loadCountryGroups(config)) != 0) {
                return parseResult;
            }
        }

        if ((parseResult = parseServicesJson(config)) != 0) {
            return parseResult;
        }

        return 0;
    }

    public int loadConfig(String grsConfPath, Context context, boolean useNativeGrs) {
        // The failure of the path-based parse matters only when useNativeGrs is true. Otherwise
        // the asset scan still runs, and the method returns 0 whatever the scan finds.
        if (checkConfigFile(grsConfPath, context) != 0) {
            if (useNativeGrs) {
                return -1;
            }
        }

        findConfigAsset(context);
        return 0;
    }

    public com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry getLocalConfig() {
        return localConfig;
    }

    public String resolveCountryValue(Context context, GrsCallback callback,
            GrsBaseInfo grsBaseInfo, String countryKey, String country, boolean reload) {
        final String tag = StringDecoder._se_v1("").intern();

        // The map is null when the parser is not ready, the service or country is unknown, or no
        // entry matches; each of these cases ends here with a log and null.
        Map<String, String> countryDomainMap = resolveCountryMap(context, callback, grsBaseInfo, countryKey, reload);
        if (countryDomainMap == null) {
            Object[] objects = {countryKey};
            Logger.w(tag, StringDecoder._se_v1("").intern(), objects);
            return null;
        } else {
            // Returns null when the map has no key equal to country.
            return countryDomainMap.get(country);
        }
    }

    /**
     * Each array item becomes a new element with three string fields and a set of codes. The codes
     * come from the primary key, or from the fallback key when the primary is absent. A null or
     * empty array gives an empty list.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> parseCountryGroups(JSONArray contArray) {
        String primaryListKey = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();

        if (contArray == null || contArray.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> stateCodeSet = new ArrayList<>(16);
            for (int i = 0; i < contArray.length(); i++) {
                JSONObject item = contArray.getJSONObject(i);
                com.huawei.hms.framework.network.grs.local.model.b compareCountry =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                // getString throws when a field is missing, and the catch below then discards the
                // whole list.
                compareCountry.b(item.getString(StringDecoder._se_v1("").intern()));
                compareCountry.c(item.getString(StringDecoder._se_v1("").intern()));
                compareCountry.a(item.getString(StringDecoder._se_v1("").intern()));

                JSONArray stateCodeJSON = null;
                boolean hasPrimaryList = item.has(primaryListKey);
                final String fallbackListKey = StringDecoder._se_v1("").intern();
                if (hasPrimaryList) {
                    stateCodeJSON = item.getJSONArray(primaryListKey);
                } else if (item.has(fallbackListKey)) {
                    stateCodeJSON = item.getJSONArray(fallbackListKey);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }

                Set<String> stateCodes = new HashSet<>(16);
                // An item with no code list, or an empty one, makes the method return an empty
                // list and drop items already parsed.
                if (stateCodeJSON == null || stateCodeJSON.length() == 0) {
                    return new ArrayList<>();
                }

                for (int j = 0; j < stateCodeJSON.length(); j++) {
                    String econCode = (String) stateCodeJSON.get(j);
                    // Codes are gathered into a set, so duplicate codes in the JSON collapse into
                    // one.
                    stateCodes.add(econCode);
                }
                compareCountry.a(stateCodes);
                stateCodeSet.add(compareCountry);
            }
            return stateCodeSet;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    public Map<String, String> resolveCountryMap(Context context, GrsCallback callback,
            GrsBaseInfo grsBaseInfo, String countryKey, boolean reload) {
        // Until a subclass sets ready, every lookup returns null without touching the config.
        if (!ready) {
            return null;
        }

        com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry localConfig = this.localConfig;
        final String tag = StringDecoder._se_v1("").intern();
        if (localConfig == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        } else {
            com.huawei.hms.framework.network.grs.local.model.c config = localConfig.getService(countryKey);
            if (config == null) {
                Object[] objects = {countryKey};
                Logger.w(tag, StringDecoder._se_v1("").intern(), objects);
                return null;
            }

            // The country comes from CountryResolver using the service's b() value; a null result
            // ends the lookup.
            String userCountry = CountryResolver.getCountry(context, callback, config.b(),
                    grsBaseInfo, reload);
            if (userCountry == null) {
                Object[] objects = {config.b()};
                Logger.w(tag, StringDecoder._se_v1("").intern(), objects);
                return null;
            }

            // Services with their own groups get a freshly built map. Otherwise the shared
            // countryDomains is used, which is only populated after fillCountryDomains has run.
            List<com.huawei.hms.framework.network.grs.local.model.b> countryGRoups = config.a();
            Map<String, String> countryDomains =
                    countryGRoups == null || countryGRoups.size() == 0 ? this.countryDomains
                            : buildCountryMap(countryGRoups, grsBaseInfo, userCountry);

            String countryKeyTemp = countryDomains.get(userCountry);
            com.huawei.hms.framework.network.grs.local.model.d countryConfig = config.a(countryKeyTemp);

            if (countryConfig == null) {
                return null;
            } else {
                // Returns the a() map of the entry chosen by the country's group value.
                return countryConfig.a();
            }
        }
    }

    public void fillCountryDomains(GrsBaseInfo grsBaseInfo) {
        // Filter information
        countryDomains.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        if (countryGroups != null && !countryGroups.isEmpty()) {
            for (com.huawei.hms.framework.network.grs.local.model.b countryGroup : countryGroups) {
                if (countryGroup.a().contains(grsBaseInfo.getIssueCountry())) {
                    countryDomains.put(grsBaseInfo.getIssueCountry(), countryGroup.b());
                }

                if (countryGroup.a().contains(grsBaseInfo.getRegCountry())) {
                    countryDomains.put(grsBaseInfo.getRegCountry(), countryGroup.b());
                }

                if (countryGroup.a().contains(grsBaseInfo.getSerCountry())) {
                    countryDomains.put(grsBaseInfo.getSerCountry(), countryGroup.b());
                }
            }
            // Clearing the list makes later calls add only the seed pair until loadCountryGroups
            // fills the list again.
            countryGroups = null;
        }
    }

    /**
     * Returns the live set itself, so changes made by the caller affect duplicate detection in
     * parseServices.
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }

    public void parseServices(JSONArray items) throws JSONException {
        if (items == null || items.length() == 0) {
            return;
        }

        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            com.huawei.hms.framework.network.grs.local.model.c config =
                    new com.huawei.hms.framework.network.grs.local.model.c();
            String serviceName = item.getString(StringDecoder._se_v1("").intern());
            config.b(serviceName);

            // The name is recorded before the enabled check, so a disabled parser still claims
            // names; once enabled, it will skip those same services.
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            serviceNames.add(serviceName);

            if (!enabled) {
                continue;
            }

            config.c(item.getString(StringDecoder._se_v1("").intern()));
            JSONArray arr = item.getJSONArray(StringDecoder._se_v1("").intern());

            String tag = StringDecoder._se_v1("").intern();
            for (int j = 0; j < arr.length(); j++) {
                JSONObject obj = (JSONObject) arr.get(j);
                com.huawei.hms.framework.network.grs.local.model.d resourceInfo =
                        new com.huawei.hms.framework.network.grs.local.model.d();
                String versionKey = StringDecoder._se_v1("").intern();
                String version;
                // The version comes from the primary key, then the fallback key, and otherwise
                // from a fixed default value, so a missing version never throws.
                if (obj.has(versionKey)) {
                    version = obj.getString(versionKey);
                } else {
                    versionKey = StringDecoder._se_v1("").intern();
                    if (obj.has(versionKey)) {
                        version = obj.getString(versionKey);
                    } else {
                        Logger.v(tag, StringDecoder._se_v1("").intern());
                        version = StringDecoder._se_v1("").intern();
                    }
                }
                resourceInfo.a(version);

                JSONObject resources = obj.getJSONObject(StringDecoder._se_v1("").intern());
                HashMap<String, String> resourceMap = new HashMap<>(16);
                // Every key of the resources object is copied, so the stored map reflects the JSON
                // exactly.
                for (Iterator<String> it = resources.keys(); it.hasNext(); ) {
                    String currentKey = it.next();
                    resourceMap.put(currentKey, resources.getString(currentKey));
                }
                resourceInfo.a(resourceMap);
                // Entries are stored under resourceInfo.b(), so two entries with the same b() keep
                // only the later one.
                config.a(resourceInfo.b(), resourceInfo);
            }

            List<com.huawei.hms.framework.network.grs.local.model.b> countryGroups = null;
            String countryGroupKey = StringDecoder._se_v1("").intern();

            String currentKey;
            // The group list is looked up under the primary key, then the fallback key. If neither
            // is present, the service stores null groups, and resolveCountryMap falls back to
            // countryDomains.
            if (item.has(countryGroupKey)) {
                currentKey = countryGroupKey;
            } else {
                countryGroupKey = StringDecoder._se_v1("").intern();
                if (item.has(countryGroupKey)) {
                    currentKey = countryGroupKey;
                } else {
                    Logger.i(tag, StringDecoder._se_v1("").intern());
                    currentKey = null;
                }
            }

            if (currentKey != null) {
                countryGroups = parseCountryGroups(item.getJSONArray(currentKey));
            }
            config.a(countryGroups);

            // Created lazily here, which is the point where localConfig stops being null.
            if (localConfig == null) {
                localConfig = new com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry();
            }
            localConfig.addService(serviceName, config);
        }
    }

    public int loadCountryGroups(String config) {
        String key = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        // The list is reset before parsing, so a failure leaves it empty rather than null, and
        // tryParseCached will try again on the next file.
        countryGroups = new ArrayList<>(16);

        JSONArray contConfig = null;
        try {
            JSONObject jsonConfig = new JSONObject(config);
            boolean hasKey = jsonConfig.has(key);
            String fallbackKey = StringDecoder._se_v1("").intern();
            if (hasKey) {
                contConfig = jsonConfig.getJSONArray(key);
            } else if (jsonConfig.has(fallbackKey)) {
                contConfig = jsonConfig.getJSONArray(fallbackKey);
            } else {
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }

            // Neither key being present returns -1, while an array that parses to no groups still
            // counts as success.
            if (contConfig == null) {
                return -1;
            }
            countryGroups.addAll(parseCountryGroups(contConfig));
            return 0;

        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public int parseServicesJson(String content) {
        try {
            JSONObject jsonConfig = new JSONObject(content);
            String serviceKey = StringDecoder._se_v1("").intern();
            // A missing service array or malformed JSON returns -1. A JSONException thrown partway
            // through parseServices also returns -1, but services stored before the failing item
            // remain in localConfig and serviceNames.
            JSONArray arr = jsonConfig.getJSONArray(serviceKey);
            parseServices(arr);
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }
}
