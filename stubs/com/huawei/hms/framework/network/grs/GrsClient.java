// Stand-in for the HMS GRS SDK's GrsClient (the SDK is not served): answers a service's address from the cached route
// server content, else from a route server query, else from the app's bundled route config.
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.b.c;
import com.huawei.hms.framework.network.grs.config.GrsCacheReader;
import com.huawei.hms.framework.network.grs.config.LocalConfigParser;
import com.huawei.hms.framework.network.grs.config.ServerConfigParser;
import com.huawei.hms.framework.network.grs.loader.GrsResponse;
import com.huawei.hms.framework.network.grs.query.GrsCallback;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;

public class GrsClient {
    // The route cache and request manager of the app, shared by its clients.
    private static final GrsCallback CALLBACK = new GrsCallback();

    private final Context context;
    private final GrsBaseInfo baseInfo;
    private final LocalConfigParser parser;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        LocalConfigParser config = new ServerConfigParser(this.context, false);
        if (!config.isReady()) {
            config = new c(this.context, false);
        }
        parser = config;
        GrsCacheReader.put(this.context.getPackageName(), baseInfo, parser);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String content = CALLBACK.getCache().getString(baseInfo.getGrsParasKey(false, true, context), "");
        String url = a_2.a(content, serviceName, key);
        if (TextUtils.isEmpty(url)) {
            GrsResponse response = CALLBACK.getRequestManager()
                    .a(new GrsReportRequest(baseInfo, context), serviceName, CALLBACK.getQueryOptions());
            url = response == null ? "" : a_2.a(response.getContent(), serviceName, key);
        }
        if (TextUtils.isEmpty(url)) {
            url = parser.resolveCountryValue(context, CALLBACK, baseInfo, serviceName, key, false);
        }
        return url == null ? "" : url;
    }
}
