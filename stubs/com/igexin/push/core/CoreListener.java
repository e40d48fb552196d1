// Stand-in for the Getui (igexin) SDK's core listener (the SDK is not served): takes what the task engine hands out
// (packets read from the push socket, the socket layer's connect and idle results) to the core's dispatcher.
package com.igexin.push.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.igexin.base.framework.task.api.Schedulable;
import com.igexin.base.framework.task.api.TaskListener;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.message.Packet;
import com.igexin.push.net.request.PushReply;
import com.igexin.push.net.request.PushRequest;

public final class CoreListener implements TaskListener {
    /** The app-id meta-data the app declares for the SDK. */
    public static final String APP_ID_KEY = "GETUI_APPID";

    public static String readAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(APP_ID_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public long getId() {
        return 1L;
    }

    @Override
    public boolean handle(Schedulable event) {
        if (event instanceof Packet) {
            CommandDispatcher.getInstance().onEvent(event);
            return true;
        }
        if (event instanceof PushRequest) {
            EventBus.getInstance().dispatch(EventBus.EventType.CONNECTED);
            return true;
        }
        if (event instanceof PushReply) {
            EventBus.getInstance().dispatch(EventBus.EventType.DISCONNECTED);
            return true;
        }
        return false;
    }
}
