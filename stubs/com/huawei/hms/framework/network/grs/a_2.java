// Stand-in for the HMS GRS SDK's route content reader (the SDK is not served): reads the address of a service key from a route response's content.
package com.huawei.hms.framework.network.grs;

import android.text.TextUtils;

import com.huawei.hms.framework.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static final String TAG = "";

    public static String a(String content, String serviceName, String key) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            JSONObject service = new JSONObject(content).optJSONObject(serviceName);
            return service == null ? "" : service.optString(key, "");
        } catch (JSONException e) {
            Logger.w(TAG, "", e);
            return "";
        }
    }
}
