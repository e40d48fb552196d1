// Stand-in for the Getui (igexin) SDK's AssistManager (the SDK is not served): picks the vendor push client of this
// phone's maker and starts it.
package com.igexin.assist.sdk;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.huawei.HmsPushManager;
import com.igexin.assist.control.meizu.FlymePushManager;
import com.igexin.assist.control.oppo.OppoPushManager;
import com.igexin.assist.control.stp.ManufacturePushManager;
import com.igexin.assist.control.vivo.VivoPushManager;
import com.igexin.assist.control.xiaomi.MiuiPushManager;

import java.util.Locale;

public final class AssistManager {
    private static final AssistManager INSTANCE = new AssistManager();
    public ManufacturePushManager pushManager;

    public static AssistManager getInstance() {
        return INSTANCE;
    }

    /** Starts the vendor channel for this phone's maker, if the vendor's push is supported here. */
    public void init(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ManufacturePushManager manager;
        switch (maker) {
            case "huawei":
                manager = new HmsPushManager(context);
                break;
            case "xiaomi":
                manager = new MiuiPushManager(context);
                break;
            case "meizu":
                manager = new FlymePushManager(context);
                break;
            case "vivo":
                manager = new VivoPushManager(context);
                break;
            case "oppo":
            case "oneplus":
            case "realme":
                manager = new OppoPushManager(context);
                break;
            default:
                return;
        }
        if (manager.isSupport()) {
            pushManager = manager;
            manager.register();
        }
    }
}
