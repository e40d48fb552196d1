package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;
import com.huawei.hms.framework.network.grs.loader.f;
import com.huawei.hms.framework.network.grs.loader.g;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;

public class RequestReporter {
    public static LinkedHashMap getReportMap(f grsResponse) {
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
    public static void submitReport(ArrayList<f> arrayList, long startTime, JSONArray jsonArray, Context context) {
        if (context != null && arrayList != null && arrayList.size() > 0 && HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            HianalyticsHelper.getInstance().getReportExecutor().submit(new g(startTime, context, arrayList, jsonArray));
        }
    }

    private static LinkedHashMap<String, String> buildReportMap(f response) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();

        Exception exception = response.d();

        if (exception != null) {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), ExceptionCode.getErrorCodeFromException(exception));
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), exception.getClass().getSimpleName());
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), StringUtils.anonymizeMessage(exception.getMessage()));
        } else {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.b());
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.c());
        }

        try {
            linkedHashMapPack.put(StringDecoder._se_v1("").intern(), new URL(response.k()).getHost());
        } catch (MalformedURLException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.g());

        linkedHashMapPack.put(StringDecoder._se_v1("").intern(), response.f());

        linkedHashMapPack.put("", response.h());

        return linkedHashMapPack.getAll();
    }
}
