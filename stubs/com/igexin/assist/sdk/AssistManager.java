// Stand-in for the Getui (igexin) SDK's AssistManager (the SDK is not served): holds the vendor push client of this phone, none here.
package com.igexin.assist.sdk;

import com.igexin.assist.control.stp.ManufacturePushManager;

public final class AssistManager {
    private static final AssistManager INSTANCE = new AssistManager();
    public ManufacturePushManager pushManager;

    public static AssistManager getInstance() {
        return INSTANCE;
    }
}
