// Stand-in for the Getui GTC SDK's public GtcManager (the SDK is not served): hands calls to the internal GtcManager2.
package com.getui.gtc.api;

import com.getui.gtc.manager.GtcManager2;

public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    public void loadSdk(SdkInfo info) {
        GtcManager2.InstanceHolder.getInstance().sendSdkInfo(info);
    }

    public void removeExt(String moduleName, int[] ids) {
        GtcManager2.InstanceHolder.getInstance().removeEntries(ids);
    }
}
