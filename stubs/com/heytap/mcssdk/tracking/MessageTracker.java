// Stand-in for the OPPO/heytap push SDK's message tracker (the SDK is not served): records one event for a message through StatisticUtils.
package com.heytap.mcssdk.tracking;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MessageTracker {

    private MessageTracker() {
    }

    public static void track(Context context, String eventId, DataMessage message) {
        if (message == null) {
            return;
        }
        List<DataMessage> list = new ArrayList<>();
        list.add(message);
        HashMap<String, List<DataMessage>> events = new HashMap<>();
        events.put(eventId, list);
        StatisticUtils.statisticEvent(context, events);
    }
}
