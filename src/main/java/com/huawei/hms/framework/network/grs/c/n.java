/*
 * Merges two JSON objects that each hold a string array under the same key into one object whose
 * array is their union without duplicates.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class n {
    /**
     * Equal strings are returned unchanged without parsing. json1 must be non-null because equals
     * is called on it.
     */
    public static String a(String json1, String json2) throws JSONException {
        return !json1.equals(json2) ? b(json1, json2) : json1;
    }

    // Unites the string arrays stored under the same key in both JSON objects.
    private static String b(String json1, String json2) throws JSONException {
        // The HashSet drops duplicates, so the output order follows the set and not the inputs.
        // For example, ["a","b"] and ["b","c"] give a three-element array of a, b and c.
        Set<String> mergeSet = new HashSet<>();
        String key = StringDecoder._se_v1("").intern();
        // Empty input is skipped. Non-empty input must hold an array under the key, or
        // getJSONArray throws JSONException.
        if (!TextUtils.isEmpty(json1)) {
            JSONObject obj = new JSONObject(json1);
            JSONArray jsonArray = obj.getJSONArray(key);

            for (int i = 0; i < jsonArray.length(); ++i) {
                mergeSet.add(jsonArray.getString(i));
            }
        }

        if (!TextUtils.isEmpty(json2)) {
            JSONObject obj = new JSONObject(json2);
            JSONArray jsonArray = obj.getJSONArray(key);

            for (int i = 0; i < jsonArray.length(); ++i) {
                mergeSet.add(jsonArray.getString(i));
            }
        }

        // When both arrays are empty or both inputs are empty, the result is an empty string
        // rather than an object with an empty array.
        if (mergeSet.isEmpty()) {
            return "";
        } else {
            JSONObject obj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            Iterator<String> iterator = mergeSet.iterator();

            while (iterator.hasNext()) {
                String value = iterator.next();
                jsonArray.put(value);
            }

            obj.put(key, jsonArray);
            return obj.toString();
        }
    }
}
