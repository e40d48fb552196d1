/*
 * Resolves a value for one service name and server type, preferring a cached entry and otherwise
 * asking a request manager for fresh data. It reads the cached content and its expiry text from
 * the callback's cache, and returns early when the derived value is non-empty and the expiry check
 * passes. Otherwise it builds a report request and merges its JSON into the stored request content
 * of the query options. It then either waits for a response and derives the value from it, or
 * dispatches the request without waiting and returns the earlier value.
 */
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.n;
import com.huawei.hms.framework.network.grs.query.GrsCallback;
import com.huawei.hms.framework.network.grs.query.GrsQueryOptions;
import com.huawei.hms.framework.network.grs.report.GrsReportRequest;
import com.huawei.hms.framework.network.grs.utils.ExpiryChecker;

import org.json.JSONException;

public class GrsDataLoader {

    private Context context;

    private GrsBaseInfo baseInfo;

    /**
     * Supplies the cache, query options and request manager that loadValue reads and writes;
     * neither it nor its cache is null-checked here.
     */
    private GrsCallback cacheHolder;

    public GrsDataLoader(Context grsContext, GrsCallback cacheHolder, GrsBaseInfo baseInfo) {
        this.context = grsContext;
        this.baseInfo = baseInfo;
        this.cacheHolder = cacheHolder;
    }

    /**
     * isSync chooses between waiting for a response and dispatching without waiting; the returned
     * string may be empty or stale, as traced below.
     */
    public String loadValue(boolean isSync) {
        // get the cached result from the cacheHolder
        String oldValuesCacheRaw = cacheHolder.getCache()
                .getString(StringDecoder._se_v1("").intern(), "");

        String serviceName = StringDecoder._se_v1("").intern();
        String serverType = StringDecoder._se_v1("").intern();
        // The cached raw string defaults to empty when no entry exists; this derived value is
        // returned unchanged on every path where no response replaces it.
        String valuesKey =
            com.huawei.hms.framework.network.grs.a_2.a(oldValuesCacheRaw, serviceName, serverType);
        String logMessage = StringDecoder._se_v1("").intern() + valuesKey;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, logMessage);

        String oldExpireCacheRaw = cacheHolder.getCache()
                .getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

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
                && !ExpiryChecker.isExpired(Long.valueOf(expireTime))) {
            return valuesKey;
        }

        // Reached when the derived value is empty or the expiry check fails; for example, a
        // non-empty value whose expiry text was empty still goes to isExpired with 0.
        GrsReportRequest grsReportRequest =
            new GrsReportRequest(baseInfo, context);
        grsReportRequest.addValue(serviceName);

        final GrsQueryOptions queryOptions = cacheHolder.getQueryOptions();
        // Without query options the request is still sent, but nothing is merged or stored.
        if (queryOptions != null) {
            String key = StringDecoder._se_v1("").intern();
            String oldRequestsContent = queryOptions.getString(key, "");
            String afterMergingRequestsContent = null;

            try {
                afterMergingRequestsContent =
                    n.a(oldRequestsContent, grsReportRequest.toJson());
            } catch (JSONException exception) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), exception);
            }
            // A failed or empty merge leaves the previously stored content in place rather than
            // clearing it.
            if (!TextUtils.isEmpty(afterMergingRequestsContent)) {
                queryOptions.putString(key, afterMergingRequestsContent);
            }
        }

        if (isSync) {
            final GrsResponse grsResponse;
            grsResponse = cacheHolder.getRequestManager().a(grsReportRequest, serviceName, queryOptions);
            // A null response leaves valuesKey as the cached value, which may be empty or the one
            // that failed the expiry check.
            if (grsResponse != null) {
                valuesKey = com.huawei.hms.framework.network.grs.a_2.a(grsResponse.getContent(), serviceName, serverType);
            }
            Logger.i(tag, StringDecoder._se_v1("").intern() + valuesKey);
        } else {
            // This branch returns the cached value derived above, not anything from this request.
            Logger.i(tag, StringDecoder._se_v1("").intern());
            cacheHolder.getRequestManager().a(grsReportRequest, null, serviceName, queryOptions);
        }
        return valuesKey;

    }
}
