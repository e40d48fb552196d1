// Stand-in for the Getui GTC SDK's public GtcManager (the SDK is not served): hands calls to the internal GtcCore.
package com.getui.gtc.api;

import android.text.TextUtils;

import com.getui.gtc.constants.SdkConfig;
import com.getui.gtc.manager.GtcCore;

public final class GtcManager {
    private static final GtcManager instance = new GtcManager();

    public static GtcManager getInstance() {
        return instance;
    }

    /** Starts GTC (SdkConfig.init reads the meta-data) and reports the module; GTC's version, and its app id where the meta-data gives none, are the first module's. */
    public void loadSdk(SdkInfo info) {
        GtcCore manager = GtcCore.InstanceHolder.getInstance();
        if (TextUtils.isEmpty(SdkConfig.appId)) {
            SdkConfig.appId = info.getAppid();
        }
        if (TextUtils.isEmpty(SdkConfig.sdkVersion)) {
            SdkConfig.sdkVersion = info.getVersion();
        }
        manager.sendSdkInfo(info);
    }

    /** Answers the GTC id known now; the callback hears it, and the new one if the server gives another. */
    public String fetchCid(GtcIdCallback callback) {
        return GtcCore.InstanceHolder.getInstance().fetchCid(callback);
    }

    public void removeExt(String moduleName, int[] ids) {
        GtcCore.InstanceHolder.getInstance().removeEntries(ids);
    }
}
