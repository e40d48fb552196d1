/*
 * Reads a JSON configuration asset and builds a GrsServiceConfig from one nested object: a list of
 * server URLs, two joint URLs and a total timeout. The result is kept in a static field, so later
 * calls return it without reading the asset again.
 */
package com.huawei.hms.framework.network.grs.c.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.report.GrsServiceConfig;
import com.huawei.hms.framework.network.grs.utils.AssetReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class a {
    private static final String a = "";
    /**
     * Cached result shared by every caller. It stays null until a parse gets far enough to create
     * the config object.
     */
    private static GrsServiceConfig b;

    public a() {
    }

    // Loads the bundled configuration once and caches it.
    public static synchronized GrsServiceConfig a(Context context) {
        if (b != null) {
            return b;
        } else {
            String content = AssetReader.readAsset(StringDecoder._se_v1("").intern(), context);

            // A missing or empty asset returns null without caching anything, so the next call
            // reads the asset again.
            if (TextUtils.isEmpty(content)) {
                return null;
            }
            else {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONObject config = jsonObject.getJSONObject(StringDecoder._se_v1("").intern());
                    JSONArray jsonArray = config.getJSONArray(StringDecoder._se_v1("").intern());
                    List<String> list = null;
                    // An empty array leaves the list null rather than empty. For example, []
                    // passes null to setServerUrls, while ["x","y"] passes a two-element list in
                    // array order.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        list = new ArrayList<>();

                        for(int i = 0; i < jsonArray.length(); ++i) {
                            // toString keeps non-string elements, such as numbers, as their text
                            // form.
                            list.add(jsonArray.get(i).toString());
                        }
                    }

                    b = new GrsServiceConfig();
                    b.setServerUrls(list);
                    b.setPrimaryJointUrl(config.getString(StringDecoder._se_v1("").intern()));
                    b.setSecondJointUrl(config.getString(StringDecoder._se_v1("").intern()));
                    b.setTotalTimeout(config.getInt(StringDecoder._se_v1("").intern()));
                } catch (JSONException e) {
                    // JSON errors are logged and swallowed. If the failure came before the config
                    // object was created, b is still null and null is returned.
                    Logger.w(a, StringDecoder._se_v1("").intern(), e);
                }

                return b;
            }
        }
    }
}
