// Stand-in for the vivo push SDK's StatsUtils (the SDK is not served): reports an event to the push service as an ExtrasCommand.
package com.vivo.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.PushManager;
import com.vivo.push.command.ExtrasCommand;

import java.util.HashMap;

public final class StatsUtils {
    private StatsUtils() {
    }

    public static void reportEvent(long eventId, HashMap<String, String> extras) {
        ExtrasCommand command = new ExtrasCommand(eventId);
        command.setExtras(extras);
        PushManager.getInstance().sendCommand(command);
    }

    public static void reportMessage(Context context, long messageId, long eventId) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("messageID", String.valueOf(messageId));
        String appId = AppUtils.getAppId(context, context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            extras.put("remoteAppId", appId);
        }
        reportEvent(eventId, extras);
    }

    public static void record(Context context, long messageId, long eventId) {
        reportMessage(context, messageId, eventId);
    }
}
