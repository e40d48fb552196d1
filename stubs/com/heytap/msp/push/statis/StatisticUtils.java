// Stand-in for the OPPO/heytap push SDK's statistics (the SDK is not served; the statistics service is not rebuilt): logs the events.
package com.heytap.msp.push.statis;

import android.content.Context;

import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.DataMessage;

import java.util.List;
import java.util.Map;

public final class StatisticUtils {

    private StatisticUtils() {
    }

    public static boolean statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        if (context == null || events == null || events.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, List<DataMessage>> entry : events.entrySet()) {
            for (DataMessage message : entry.getValue()) {
                Logger.debug(entry.getKey() + " " + message.getTaskID() + " " + message.getMessageID());
            }
        }
        return true;
    }
}
