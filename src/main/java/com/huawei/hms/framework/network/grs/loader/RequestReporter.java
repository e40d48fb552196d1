/*
 * Turns GrsResponse results into analytics data. submitReport queues an AnalyticsReportTask on the
 * HianalyticsHelper report executor, while getReportMap builds one ordered key-value map per
 * response: error details or status codes, the host, then the timing values that GetRequest and
 * PostRequest stored.
 */
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class RequestReporter {
    public static LinkedHashMap getReportMap(GrsResponse grsResponse) {
        return RequestReporter.buildReportMap(grsResponse);
    }

    /**
     * Submits a report task for the given responses when reporting is enabled.
     *
     * @param arrayList All the GRS responses.
     * @param startTime Start time.
     * @param jsonArray data passed to the report task.
     * @param context   android context.
     */
    public static void submitReport(ArrayList<GrsResponse> arrayList, long startTime, JSONArray jsonArray, Context context) {
        // Reporting is skipped for a null context, a null or empty list, or when the helper
        // reports it disabled; otherwise the task runs asynchronously and this method returns at
        // once.
        if (context != null && arrayList != null && arrayList.size() > 0 && HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new AnalyticsReportTask(startTime, context, arrayList, jsonArray));
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(GrsResponse response) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();

        Exception exception = response.getException();

        // Responses carrying an exception report its error code, class name and anonymized
        // message; all others report their status and error codes instead.
        if (exception != null) {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), exception.getClass().getSimpleName());
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.getStatusCode());
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.getErrorCode());
        }

        // getEtag holds the request URL set by GetRequest and PostRequest; if it does not parse,
        // the host entry is left out and only a warning is logged.
        try {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), new URL(response.getEtag()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        // The request classes store the wall-clock start time in cacheDuration and the finish time
        // in refreshDuration.
        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.getCacheDuration());

        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.getRefreshDuration());

        linkedHashMapPack.put("", response.getTimestamp());

        return linkedHashMapPack.getAll();
    }
}
