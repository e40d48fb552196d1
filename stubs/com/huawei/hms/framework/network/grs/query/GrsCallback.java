// Stand-in for the HMS GRS SDK's query holder (the SDK is not served): keeps the route cache, the request store and the request manager, and stores each successful route response.
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.m;
import com.huawei.hms.framework.network.grs.loader.GrsResponse;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;

public class GrsCallback {
    private final GrsQueryOptions cache = new GrsQueryOptions();
    private final GrsQueryOptions queryOptions = new GrsQueryOptions();
    private final m requestManager = new m();

    public GrsCallback() {
        requestManager.a(this);
    }

    public GrsQueryOptions getCache() {
        return cache;
    }

    public m getRequestManager() {
        return requestManager;
    }

    public GrsQueryOptions getQueryOptions() {
        return queryOptions;
    }

    public void onResponse(GrsBaseInfo baseInfo, GrsResponse response, Context context, GrsReportRequest request) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        cache.putString(key, response.getContent());
        cache.putString(key + "time", response.getExpireTime());
    }
}
