/*
 * Builds one analytics event from a batch of GRS responses and hands it to HianalyticsHelper. run
 * puts the timestamp and network type on the event, then spreads one chosen response's report map
 * over the event's top-level fields: the first HTTP 200 response, or else the last one. The chosen
 * response is removed from the shared list, and every remaining response is appended as a JSON
 * object to the shared array.
 */
package com.huawei.hms.framework.network.grs.loader;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.report.GrsReportData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

final class AnalyticsReportTask implements Runnable {
    public final long timestamp;
    public final Context context;
    /**
     * run removes the response it reports at top level, so this list changes in place.
     */
    public final ArrayList pendingResponses;
    /**
     * Entries already present before run stay and are sent along with the appended ones.
     */
    public final JSONArray responseArray;

    public AnalyticsReportTask(long timestamp, Context context, ArrayList pendingResponses, JSONArray responseArray) {
        this.timestamp = timestamp;
        this.context = context;
        this.pendingResponses = pendingResponses;
        this.responseArray = responseArray;
    }

    @Override
    public void run() {
        HianalyticsBaseData data = new GrsReportData();
        data.put(StringDecoder._se_v1("").intern(), this.timestamp);

        long netType = NetworkUtil.getNetworkType(this.context);
        data.put(StringDecoder._se_v1("").intern(), netType);

        boolean hasSuccess = false;
        Iterator respIter = this.pendingResponses.iterator();
        while (respIter.hasNext()) {
            GrsResponse response = (GrsResponse) respIter.next();
            // The first 200 response wins and the loop stops, so any later successes go to the
            // array; removing through the iterator avoids a ConcurrentModificationException.
            if (response.isSuccess()) {
                hasSuccess = true;
                data.put(RequestReporter.getReportMap(response));
                respIter.remove();
                break;
            }
        }

        // With three failed responses, the third becomes the top-level fields and the first two go
        // to the array.
        if (!hasSuccess && this.pendingResponses.size() > 0) {
            GrsResponse last = (GrsResponse) this.pendingResponses.get(this.pendingResponses.size() - 1);
            data.put(RequestReporter.getReportMap(last));
            this.pendingResponses.remove(last);
        }

        if (this.pendingResponses.size() > 0) {
            for (Object respObj : this.pendingResponses) {
                GrsResponse resp = (GrsResponse) respObj;
                JSONObject jsonObject = new JSONObject(RequestReporter.getReportMap(resp));
                this.responseArray.put(jsonObject);
            }
        }

        // The array field is added only when there is at least one entry.
        if (this.responseArray.length() > 0) {
            String jsonArrayStr = this.responseArray.toString();
            data.put(StringDecoder._se_v1("").intern(), jsonArrayStr);
        }

        Logger.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                new JSONObject(data.get()));

        HianalyticsHelper.getInstance().onEvent(data.get(),
                StringDecoder._se_v1("").intern());
    }
}
