/*
 * Handles data messages of type 4103, and only when a data callback is supplied. Processing is
 * passed to f.b inside a Runnable. There a message whose command equals 1 is treated as a cancel
 * request: its notification is removed by notify ID and one statistics event is recorded for it.
 * Any other message goes to the caller's processMessage.
 */
package com.heytap.mcssdk.e;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.d;
import com.heytap.mcssdk.utils.f;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class b implements c {
    private static final int a = 1;

    private void a(Context context, DataMessage dataMessage) {
        // With no context, nothing is cancelled and no statistic is reported; only a log line is
        // written.
        if (context == null) {
            d.b(StringDecoder.decode("").intern());
            return;
        }
        d.b(StringDecoder.decode("").intern() + dataMessage.getStatisticsExtra() + StringDecoder.decode("").intern() + dataMessage.getNotifyID() + StringDecoder.decode("").intern() + dataMessage.getTaskID());
        ((NotificationManager) context.getSystemService(StringDecoder.decode("").intern())).cancel(dataMessage.getNotifyID());
        b(context, dataMessage);
    }

    private void b(Context context, DataMessage dataMessage) {
        // Builds the one-entry shape the statistics call takes: the message's event ID mapped to a
        // list holding just this message.
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        arrayList.add(dataMessage);
        hashMap.put(dataMessage.getEventId(), arrayList);
        StatisticUtils.statisticEvent(context, hashMap);
    }

    @Override // com.heytap.mcssdk.e.c
    public void a(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // Without a callback nothing happens, not even the cancel path, which does not use the
            // callback.
            if (iDataMessageCallBackService != null) {
                f.b(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        if (dataMessage.getMsgCommand() == 1) {
                            b.this.a(context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }
}
