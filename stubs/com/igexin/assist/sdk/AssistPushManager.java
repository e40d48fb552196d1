// Stand-in for the Getui (igexin) SDK's AssistPushManager (the SDK is not served): passes switches to the vendor push client, if any.
package com.igexin.assist.sdk;

import android.content.Context;

public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        AssistManager manager = AssistManager.getInstance();
        if (manager.pushManager != null) {
            manager.pushManager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        AssistManager manager = AssistManager.getInstance();
        if (manager.pushManager != null) {
            manager.pushManager.setSilentTime(context, beginHour, duration);
        }
    }
}
