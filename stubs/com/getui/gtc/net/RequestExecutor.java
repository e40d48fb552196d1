// Stand-in for the Getui GTC SDK's RequestExecutor (the SDK is not served): answers at once with the module's cached config and fetches a fresh one in the background for the request's callback (no error map on success); each request is logged.
package com.getui.gtc.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.ScheduleQueue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class RequestExecutor {
    private static final GtHttpClient client = new GtHttpClient.Builder().build();

    public static Map<String, String> execute(Context context, final Request request) {
        final SharedPreferences cache = context.getSharedPreferences("gtc_request_cache", Context.MODE_PRIVATE);
        final Map<String, String> cached = toMap(cache.getString(String.valueOf(request.moduleName), null));
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                fetch(cache, request);
            }
        });
        return cached;
    }

    private static void fetch(SharedPreferences cache, Request request) {
        String result;
        try {
            JSONObject body = new JSONObject();
            body.put("moduleName", request.moduleName);
            body.put("version", request.version);
            body.put("appId", request.appId);
            body.put("cid", request.cid);
            body.put("packageName", request.packageName);
            Log.d("GtcRequest", request.url + " " + body);
            com.getui.gtc.base.http.Request httpRequest = new com.getui.gtc.base.http.Request.Builder()
                    .url(request.url)
                    .method("POST")
                    .body(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), body.toString()))
                    .build();
            Response response = client.newCall(httpRequest).execute();
            if (response.code() != 200) {
                if (request.callback != null) {
                    request.callback.onFailure("http " + response.code());
                }
                return;
            }
            result = response.body() == null ? "" : response.body().string();
        } catch (Exception e) {
            if (request.callback != null) {
                request.callback.onError(e);
            }
            return;
        }
        Map<String, String> fresh = toMap(result);
        if (fresh == null) {
            if (request.callback != null) {
                request.callback.onFailure(result);
            }
            return;
        }
        cache.edit().putString(String.valueOf(request.moduleName), result).apply();
        if (request.callback != null) {
            request.callback.onResponse(null, fresh);
        }
    }

    private static Map<String, String> toMap(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }
}
