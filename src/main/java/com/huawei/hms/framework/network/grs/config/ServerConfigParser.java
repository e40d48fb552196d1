/*
 * Loads GRS configuration for the app and parses it from JSON text. The constructor stores the
 * timestamp flag, resolves the config name and calls the inherited loadConfig, then marks the
 * parser ready only on a 0 result. parseFromAssets fills a fresh local entry from the first object
 * of a config array. parseFromCache rebuilds the list of country groups. parseFromDefault hands
 * the text to the inherited service parser. Each parse method returns 0 on success and -1 on
 * failure.
 */
package com.huawei.hms.framework.network.grs.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.config.LocalConfigParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigParser extends LocalConfigParser {
    public ServerConfigParser(Context context, boolean needCheckTimestamp) {
        this.enabled = needCheckTimestamp;
        String appName = GrsApp.getInstance().getAppConfigName();
        String message = StringDecoder._se_v1("").intern() + appName;
        Logger.i(StringDecoder._se_v1("").intern(), message);
        // A null or empty app config name is replaced by a decoded default name before loading;
        // the third argument is always true here.
        int result = loadConfig(
                TextUtils.isEmpty(appName) ? StringDecoder._se_v1("").intern() : appName,
                context, true);
        // ready is only assigned on a 0 result; any other result leaves it as it was.
        if (result == 0) {
            ready = true;
        }
    }

    /**
     * parse the config json string
     *
     * @param rawData json text
     * @return 0:success, -1:fail
     */
    @Override
    public int parseFromAssets(String rawData) {
        // The optional array key is read first but only used after the required array has been
        // parsed.
        String optionalArrayKey = StringDecoder._se_v1("").intern();

        // The entry is replaced before any parsing, so a failure below leaves a new, partly filled
        // entry rather than the previous one.
        localConfig = new com.huawei.hms.framework.network.grs.local.model.GrsLocalEntry();

        JSONObject totalConfig;
        try {
            totalConfig = new JSONObject(rawData);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        String configArrayKey = StringDecoder._se_v1("").intern();
        JSONObject config;
        try {
            JSONArray configArray = totalConfig.getJSONArray(configArrayKey);
            // Only element 0 is used and any later elements are ignored; an empty array throws
            // here and the method returns -1.
            config = configArray.getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        String entryKey = StringDecoder._se_v1("").intern();
        try {
            // getString throws when the key is missing, so the app name is required for success.
            String entryValue = config.getString(entryKey);
            localConfig.setAppName(entryValue);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }

        JSONArray servicesArray;
        String requiredArrayKey = StringDecoder._se_v1("").intern();
        try {
            servicesArray = config.getJSONArray(requiredArrayKey);
            // An empty required array fails with -1 before parseServices runs.
            if (servicesArray == null || servicesArray.length() == 0) {
                return -1;
            }
            parseServices(servicesArray);
            // A missing optional key is not an error, but a value that is not an array throws and
            // gives -1, even though the required services were already parsed.
            if (config.has(optionalArrayKey)) {
                parseServices(config.getJSONArray(optionalArrayKey));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    /**
     * parse the group list json string
     *
     * @param rawData json text
     * @return 0:success, -1:fail
     */
    @Override
    public int parseFromCache(String rawData) {
        String setKey = StringDecoder._se_v1("").intern();
        String groupsKey = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();

        // The group list is replaced on every call; groups added before a failure stay in it.
        countryGroups = new ArrayList<>(16);

        JSONArray ret;
        try {
            JSONObject totalConfig = new JSONObject(rawData);
            boolean hasGroups = totalConfig.has(groupsKey);
            String fallbackGroupsKey = StringDecoder._se_v1("").intern();
            // The primary groups key wins when both keys exist; the fallback key is only checked
            // when the primary one is absent, and neither present gives -1.
            if (hasGroups) {
                ret = totalConfig.getJSONArray(groupsKey);
            } else if (totalConfig.has(fallbackGroupsKey)) {
                groupsKey = fallbackGroupsKey;
                ret = totalConfig.getJSONArray(groupsKey);
            } else {
                Logger.e(logTag, StringDecoder._se_v1("").intern());
                return -1;
            }

            if (ret == null) {
                return -1;
            }
            com.huawei.hms.framework.network.grs.local.model.b countryGroup;
            // Each element needs all three string fields; a missing one throws and ends the whole
            // parse with -1.
            for (int i = 0; i < ret.length(); i++) {
                JSONObject sg = ret.getJSONObject(i);
                countryGroup = new com.huawei.hms.framework.network.grs.local.model.b();

                String firstFieldKey = StringDecoder._se_v1("").intern();
                countryGroup.b(sg.getString(firstFieldKey));
                String secondFieldKey = StringDecoder._se_v1("").intern();
                countryGroup.c(sg.getString(secondFieldKey));
                String thirdFieldKey = StringDecoder._se_v1("").intern();
                countryGroup.a(sg.getString(thirdFieldKey));

                // the set array is read from the primary key, else from the fallback key
                boolean hasSet = sg.has(setKey);
                String fallbackSetKey = StringDecoder._se_v1("").intern();
                JSONArray countryArray;
                if (hasSet) {
                    countryArray = sg.getJSONArray(setKey);
                } else if (sg.has(fallbackSetKey)) {
                    countryArray = sg.getJSONArray(fallbackSetKey);
                } else {
                    countryArray = null;
                    Logger.w(logTag, StringDecoder._se_v1("").intern());
                }

                Set<String> countrySet = new HashSet<>(16);
                // A missing or empty set array aborts the whole parse with -1, even when earlier
                // groups were already added.
                if (countryArray == null || countryArray.length() == 0) {
                    return -1;
                }
                for (int j = 0; j < countryArray.length(); j++) {
                    // Duplicates collapse in the set, so an array holding the same code twice adds
                    // one entry; a non-string element throws ClassCastException, which the
                    // JSONException handler does not catch.
                    countrySet.add((String) countryArray.get(j));
                }
                countryGroup.a(countrySet);
                countryGroups.add(countryGroup);
            }

            // 0 is returned only after every group element has been stored.
            return 0;
        } catch (JSONException e) {
            Logger.w(logTag, StringDecoder._se_v1("").intern(), e);
        }

        return -1;
    }

    /**
     * parse with the default parser
     *
     * @param rawData json text
     * @return result of the default parser
     */
    @Override
    public int parseFromDefault(String rawData) {
        // Returns the result of the inherited parseServicesJson unchanged.
        return parseServicesJson(rawData);
    }
}
