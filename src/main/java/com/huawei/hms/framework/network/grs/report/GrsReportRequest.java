/*
 * Collects report values for one GrsBaseInfo and Context, and serializes them as a JSON object
 * holding a single array field. toJson picks the source. When values were added through addValue,
 * it serializes those values. When none were added, it serializes the service names that
 * GrsCacheReader holds for the context's package. A JSONException on either path yields an empty
 * string instead of partial JSON.
 */
package com.huawei.hms.framework.network.grs.report;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.config.GrsCacheReader;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GrsReportRequest {
    private GrsBaseInfo baseInfo;

    private Context context;

    /**
     * A HashSet, so adding the same value twice keeps one copy and the JSON array order does not
     * follow insertion order. getValues returns this live set, so changes made through it change
     * what toJson emits.
     */
    private Set<String> values = new HashSet<>();


    public GrsReportRequest(GrsBaseInfo mBaseInfo, Context mContext) {
        baseInfo = mBaseInfo;
        context = mContext;
    }

    private String buildFromGrsInfo() {
        // The service names are looked up on every call, keyed by the context's package name and
        // baseInfo, so context must be non-null.
        Set<String> serviceNames = GrsCacheReader.getInstance(context.getPackageName(), baseInfo).getServiceNames();
        // An empty set gives an empty string rather than an object with an empty array.
        if (serviceNames.isEmpty()) {
            return "";
        }

        JSONObject serviceJson = new JSONObject();
        JSONArray serviceArray = new JSONArray();
        try {
            for (String serviceName : serviceNames) {
                serviceArray.put(serviceName);
            }
            serviceJson.put(StringDecoder._se_v1("").intern(), serviceArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), serviceJson.toString());
        return serviceJson.toString();
    }

    private String buildFromValues() {
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        JSONObject valueJson = new JSONObject();
        JSONArray valueArray = new JSONArray();

        // This path would emit an empty array for an empty set, but toJson only reaches it when at
        // least one value exists.
        for (String value : values)
            valueArray.put(value);

        try {
            valueJson.put(StringDecoder._se_v1("").intern(), valueArray);
        } catch (JSONException e) {
            return "";
        }
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), valueJson.toString());
        return valueJson.toString();
    }

    public Context getContext() {
        return context;
    }

    public void addValue(String value) {
        values.add(value);
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public String toJson() {
        String res;
        // For example, after addValue("x") the output lists only "x". With no values added, the
        // cached service names are used instead.
        if (values.size() == 0)
            res = buildFromGrsInfo();
        else res = buildFromValues();
        return res;
    }

    public Set<String> getValues() {
        return values;
    }
}
