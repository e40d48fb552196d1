/*
 * Parses JSON configuration strings into the local model objects held by the LocalConfigParser
 * base class and reports each outcome as 0 for success or -1 for failure. parseFromAssets replaces
 * localConfig and stores two values from a nested object. parseFromCache rebuilds countryGroups
 * from a map of country objects. parseFromDefault walks a map of services and adds each one to
 * localConfig, using a() to turn a service's endpoint object into a list. parseFromAssets creates
 * a fresh localConfig, so running it after parseFromDefault drops the services that were already
 * added.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.config.LocalConfigParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c extends LocalConfigParser {

    /**
     * The enabled flag is stored before loadConfig is called, because parseFromDefault reads it to
     * decide whether to parse service details.
     */
    public c(Context context, boolean ready) {
        this.enabled = ready;
        String defLg = StringDecoder._se_v1("").intern();
        // The ready flag is set only when loadConfig returns exactly 0. Any other result leaves it
        // as it was.
        if (loadConfig(defLg, context, false) == 0) {
            this.ready = true;
        }
    }

    @Override
    public int parseFromAssets(String configString) {
        // localConfig is replaced before any parsing. A failure at any later step leaves a fresh,
        // partly filled entry in place of the previous one.
        localConfig = new com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry();
        JSONObject preEntries;
        try {
            preEntries = new JSONObject(configString);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        JSONObject defaultObj;
        try {
            String defaultKey = StringDecoder._se_v1("").intern();
            // getJSONObject throws when the key is missing or its value is not an object, and both
            // cases return -1.
            defaultObj = preEntries.getJSONObject(defaultKey);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        try {
            String version = defaultObj.getString(StringDecoder._se_v1("").intern());
            // org.json's getLong also accepts a numeric string, so a quoted number still parses.
            long expire = defaultObj.getLong(StringDecoder._se_v1("").intern());
            JSONArray backup = defaultObj.getJSONArray(StringDecoder._se_v1("").intern());
            // Both setters run only after all three reads succeed. A missing array therefore
            // leaves the entry's values unset.
            localConfig.setAppName(version);
            localConfig.setCacheControl(expire);
            // Only a non-empty array returns 0. An empty array still leaves the two stored values
            // in place but returns -1.
            if (backup != null && backup.length() != 0) {
                return 0;
            } else {
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Builds one endpoint object per key of dObject, copying two required strings and a set of
     * strings from each nested object. Any problem returns an empty list rather than a partial
     * one, and the dArray argument is not read.
     */
    public List<com.huawei.hms.framework.network.grs.local.model.b> a(JSONArray dArray, JSONObject dObject) {
        String key = StringDecoder._se_v1("").intern();
        String serviceTag = StringDecoder._se_v1("").intern();
        // A null or empty object gives an empty list, so callers never receive null from this
        // method.
        if (dObject == null || dObject.length() == 0) {
            return new ArrayList<>();
        }

        try {
            List<com.huawei.hms.framework.network.grs.local.model.b> endpoints = new ArrayList<>(16);
            Iterator<String> countryIterator = dObject.keys();
            while (countryIterator.hasNext()) {
                String countryName = countryIterator.next();
                com.huawei.hms.framework.network.grs.local.model.b point =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                point.b(countryName);
                JSONObject entry = dObject.getJSONObject(countryName);

                String defValue = StringDecoder._se_v1("").intern();
                // getString throws if the key is absent. The catch block below then turns the
                // whole result into an empty list.
                point.c(entry.getString(defValue));

                defValue = StringDecoder._se_v1("").intern();
                point.a(entry.getString(defValue));

                JSONArray backupEntries = null;
                String backupEntriesKey = StringDecoder._se_v1("").intern();
                // The first decoded key takes priority over the fallback key. An entry that holds
                // both reads only the first, and an entry that holds neither only logs a warning
                // here.
                if (entry.has(key)) {
                    backupEntriesKey = key;
                    backupEntries = entry.getJSONArray(backupEntriesKey);
                } else {
                    if (entry.has(backupEntriesKey)) {
                        backupEntries = entry.getJSONArray(backupEntriesKey);
                    } else {
                        Logger.w(serviceTag, StringDecoder._se_v1("").intern());
                    }
                }

                Set<String> backupSet = new HashSet<>(16);
                // This return discards every endpoint already collected. For example, with three
                // countries where the second has no array, the caller gets an empty list instead
                // of one element.
                if (backupEntries == null || backupEntries.length() == 0) {
                    return new ArrayList<>();
                }
                // Copying into a HashSet collapses duplicates and loses order, so ["x","x","y"]
                // becomes a two-element set.
                for (int j = 0; j < backupEntries.length(); j++) {
                    String entMem = (String) backupEntries.get(j);
                    backupSet.add(entMem);
                }
                point.a(backupSet);
                endpoints.add(point);
            }
            return endpoints;
        } catch (JSONException e) {
            Logger.w(serviceTag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    /**
     * Rebuilds countryGroups from a countries object, with the same per-country layout that a()
     * reads. Unlike a(), this method signals failure through its -1 return value.
     */
    @Override
    public int parseFromCache(String configString) {
        String key = StringDecoder._se_v1("").intern();
        String countriesKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();

        // countryGroups is reset before parsing. If a later step fails, the countries added before
        // the failure stay in the list.
        countryGroups = new ArrayList<>(16);
        try {
            JSONObject preEntries = new JSONObject(configString);

            JSONObject countries = null;
            String altCountriesKey = StringDecoder._se_v1("").intern();
            // The primary countries key is tried first, then the alternative. countriesKey is
            // reused to hold the decoded message that is logged when neither key is present.
            if (preEntries.has(countriesKey)) {
                countries = preEntries.getJSONObject(countriesKey);
            } else if (preEntries.has(altCountriesKey)) {
                countriesKey = altCountriesKey;
                countries = preEntries.getJSONObject(countriesKey);
            } else {
                countriesKey = StringDecoder._se_v1("").intern();
                Logger.e(tag, countriesKey);
            }
            // A missing countries object returns -1. An object that is present but empty returns 0
            // with countryGroups left empty.
            if (countries == null) {
                return -1;
            } else if (countries.length() == 0) {
                return 0;
            }

            Iterator<String> countryIterator = countries.keys();
            while (countryIterator.hasNext()) {
                String countryName = countryIterator.next();
                com.huawei.hms.framework.network.grs.local.model.b point =
                        new com.huawei.hms.framework.network.grs.local.model.b();
                point.b(countryName);
                JSONObject countInfo = countries.getJSONObject(countryName);

                String defValue = StringDecoder._se_v1("").intern();
                point.c(countInfo.getString(defValue));
                defValue = StringDecoder._se_v1("").intern();
                point.a(countInfo.getString(defValue));

                defValue = StringDecoder._se_v1("").intern();
                JSONArray backupEntries = null;
                String backupEntriesKey;
                // The preference order matches a(): the first key wins, and the fallback key is
                // read only when the first is absent.
                if (countInfo.has(key)) {
                    backupEntriesKey = key;
                    backupEntries = countInfo.getJSONArray(backupEntriesKey);
                } else {
                    backupEntriesKey = StringDecoder._se_v1("").intern();
                    if (countInfo.has(backupEntriesKey)) {
                        backupEntries = countInfo.getJSONArray(backupEntriesKey);
                    } else {
                        Logger.w(tag, defValue);
                    }
                }

                Set<String> backupSet = new HashSet<>(16);
                // A country without a non-empty array stops the loop with -1. Countries added to
                // countryGroups before it remain there.
                if (backupEntries == null || backupEntries.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < backupEntries.length(); j++) {
                    String entMem = (String) backupEntries.get(j);
                    backupSet.add(entMem);
                }

                point.a(backupSet);
                countryGroups.add(point);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * Reads a services object and, for each service name, fills a config object from a string, an
     * array of resource objects and an optional endpoints object, then registers it in
     * localConfig.
     */
    @Override
    public int parseFromDefault(String configString) {

        String key = StringDecoder._se_v1("").intern();
        String altEndPointsKey = StringDecoder._se_v1("").intern();
        String endPointsKey = StringDecoder._se_v1("").intern();
        String serviceTag = StringDecoder._se_v1("").intern();
        JSONObject dftObj;
        try {
            dftObj = new JSONObject(configString);
        } catch (JSONException e) {
            Logger.w(serviceTag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        String defaultKey = StringDecoder._se_v1("").intern();
        JSONObject services_obj;
        Iterator<String> iterator;
        try {
            // A missing or non-object services value fails the whole parse before any service is
            // recorded.
            services_obj = dftObj.getJSONObject(defaultKey);
            iterator = services_obj.keys();
        } catch (JSONException e) {
            Logger.w(serviceTag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        while (iterator.hasNext()) {
            String serviceName = iterator.next();
            com.huawei.hms.framework.network.grs.local.model.c config =
                    new com.huawei.hms.framework.network.grs.local.model.c();
            config.b(serviceName);
            // every service name is recorded once; its details are parsed only when enabled
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            serviceNames.add(serviceName);
            // When the parser is not enabled, names are still recorded but nothing is added to
            // localConfig, and the method returns 0.
            if (!this.enabled) {
                continue;
            }
            JSONObject serviceObject;
            try {
                serviceObject = services_obj.getJSONObject(serviceName);
                String valueKey = StringDecoder._se_v1("").intern();
                config.c(serviceObject.getString(valueKey));
                valueKey = StringDecoder._se_v1("").intern();
                JSONArray resObjects = serviceObject.getJSONArray(valueKey);
                for (int i = 0; i < resObjects.length(); i++) {
                    JSONObject resObject = (JSONObject) resObjects.get(i);
                    com.huawei.hms.framework.network.grs.local.model.d resInfo =
                            new com.huawei.hms.framework.network.grs.local.model.d();

                    String xref_id_key = StringDecoder._se_v1("").intern();
                    // The first key takes priority over the fallback key. If neither is present, a
                    // decoded default value is stored and a verbose message is logged instead of
                    // failing.
                    if (resObject.has(key)) {
                        xref_id_key = key;
                        resInfo.a(resObject.getString(xref_id_key));
                    } else {
                        if (resObject.has(xref_id_key)) {
                            resInfo.a(resObject.getString(xref_id_key));
                        } else {
                            Logger.v(serviceTag, StringDecoder._se_v1("").intern());
                            resInfo.a(StringDecoder._se_v1("").intern());
                        }
                    }
                    String paramName = StringDecoder._se_v1("").intern();
                    // Each resource object must hold the parameters object. Its absence throws and
                    // fails the whole parse.
                    JSONObject paramStr = resObject.getJSONObject(paramName);

                    HashMap<String, String> tempMap = new HashMap<>(16);
                    Iterator<String> parIterator = paramStr.keys();
                    while (parIterator.hasNext()) {
                        String param = parIterator.next();
                        String value = paramStr.getString(param);
                        tempMap.put(param, value);
                    }
                    resInfo.a(tempMap);
                    config.a(resInfo.b(), resInfo);
                }

                List<com.huawei.hms.framework.network.grs.local.model.b> entries = null;
                String value;
                // Endpoints are optional. When neither key is present, entries stays null and null
                // is passed to config.a.
                if (serviceObject.has(endPointsKey)) {
                    JSONObject endPoints = serviceObject.getJSONObject(endPointsKey);
                    entries = a(null, endPoints);
                } else if (serviceObject.has(altEndPointsKey)) {
                    JSONObject endPoints = serviceObject.getJSONObject(altEndPointsKey);
                    entries = a(null, endPoints);
                } else {
                    value = StringDecoder._se_v1("").intern();
                    Logger.v(serviceTag, value);
                }

                config.a(entries);
                // localConfig is created only if no earlier call has set it, so services add onto
                // any entry that parseFromAssets created.
                if (localConfig == null) {
                    localConfig = new com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry();
                }
                localConfig.addService(serviceName, config);
            } catch (JSONException e) {
                Logger.w(serviceTag, StringDecoder._se_v1("").intern(), e);
                // One bad service ends the parse with -1. Services added before it stay in
                // localConfig, and its own name is already in serviceNames, so a repeated call
                // skips it.
                return -1;
            }
        }
        // successful in parsing
        return 0;
    }
}
