// Stand-in for the HMS network framework's analytics reporter (the analytics service is not rebuilt): reporting is on,
// each event is reported to the log.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();

    private HianalyticsHelper() {
    }

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public ExecutorService getReportExecutor() {
        return reportExecutor;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return true;
    }

    public void onEvent(LinkedHashMap<String, String> data, String eventId) {
        Log.d("HianalyticsHelper", eventId + " " + data);
    }
}
