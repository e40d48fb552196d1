package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.loader.f;
import com.huawei.hms.framework.network.grs.loader.n;

import org.json.JSONException;

public class GrsDataLoader {

    private Context context;

    private GrsBaseInfo baseInfo;

    private a cacheHolder;

    public GrsDataLoader(Context grsContext, a cacheHolder, GrsBaseInfo baseInfo) {
        this.context = grsContext;
        this.baseInfo = baseInfo;
        this.cacheHolder = cacheHolder;
    }

    public String loadValue(boolean isSync) {
        // get the cached result from the cacheHolder
        String oldValuesCacheRaw = cacheHolder.a()
                .a(StringDecoder._se_v1("").intern(), "");

        String serviceName = StringDecoder._se_v1("").intern();
        String serverType = StringDecoder._se_v1("").intern();
        String valuesKey =
            com.huawei.hms.framework.network.grs.a_2.a(oldValuesCacheRaw, serviceName, serverType);
        String logMessage = StringDecoder._se_v1("").intern() + valuesKey;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, logMessage);

        String oldExpireCacheRaw = cacheHolder.a()
                .a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        // Get expire time.
        long expireTime = 0L;
        if (!TextUtils.isEmpty(oldExpireCacheRaw)) {
            if (oldExpireCacheRaw.matches(StringDecoder._se_v1("").intern())) {
                try {
                    expireTime = Long.parseLong(oldExpireCacheRaw);
                } catch (NumberFormatException exception) {
                    Logger.w(tag, StringDecoder._se_v1("").intern(), exception);
                }
            }
        }

        // Keep the cached value while it is present and its expiry check passes
        if (!TextUtils.isEmpty(valuesKey)
                && !com.huawei.hms.framework.network.grs.d.e.a(Long.valueOf(expireTime))) {
            return valuesKey;
        }

        com.huawei.hms.framework.network.grs.c.b.c grsReportRequest =
            new com.huawei.hms.framework.network.grs.c.b.c(baseInfo, context);
        grsReportRequest.a(serviceName);

        final com.huawei.hms.framework.network.grs.a.c queryOptions = cacheHolder.c();
        if (queryOptions != null) {
            String key = StringDecoder._se_v1("").intern();
            String oldRequestsContent = queryOptions.a(key, "");
            String afterMergingRequestsContent = null;

            try {
                afterMergingRequestsContent =
                    n.a(oldRequestsContent, grsReportRequest.c());
            } catch (JSONException exception) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), exception);
            }
            if (!TextUtils.isEmpty(afterMergingRequestsContent)) {
                queryOptions.b(key, afterMergingRequestsContent);
            }
        }

        if (isSync) {
            final f grsResponse;
            grsResponse = cacheHolder.b().a(grsReportRequest, serviceName, queryOptions);
            if (grsResponse != null) {
                valuesKey = com.huawei.hms.framework.network.grs.a_2.a(grsResponse.i(), serviceName, serverType);
            }
            Logger.i(tag, StringDecoder._se_v1("").intern() + valuesKey);
        } else {
            Logger.i(tag, StringDecoder._se_v1("").intern());
            cacheHolder.b().a(grsReportRequest, null, serviceName, queryOptions);
        }
        return valuesKey;

    }
}
