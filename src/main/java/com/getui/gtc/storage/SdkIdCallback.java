/*
 * Receives an ID string through a GtcIdCallback.Stub and passes it on. onSuccess broadcasts the ID
 * twice inside the app's own package: first with the package name as the action, then with tag as
 * the action. It then asks GtcManager to load an SDK built from index, appId, tag and the ID.
 * onFailure does nothing.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.logging.GtcLogger;

public final class SdkIdCallback extends GtcIdCallback.Stub {

    public final Context context;
    public final String tag;
    /**
     * Appended to a StringDecoder prefix to form the module name given to loadSdk.
     */
    public final int index;
    public final String appId;

    public SdkIdCallback(Context context, String tag, int index, String appId) {
        this.context = context;
        this.tag = tag;
        this.index = index;
        this.appId = appId;
    }

    @Override
    public final void onSuccess(String cid) {

        String key = StringDecoder._se_v1("").intern();
        Context context = this.context;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                // setPackage restricts delivery to receivers in this same app.
                intent.setPackage(context.getPackageName());
                intent.setAction(context.getPackageName());
                intent.putExtra(key, cid);
                context.sendBroadcast(intent);
            } else {
                GtcLogger.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.fileError(e);
        }

        String action = this.tag;
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent intent = new Intent();
                intent.setPackage(context.getPackageName());
                intent.setAction(action);
                intent.putExtra(key, cid);
                context.sendBroadcast(intent);
            } else {
                GtcLogger.debug(StringDecoder._se_v1("").intern());
            }
        } catch (Exception e) {
            GtcLogger.fileError(e);
        }
        // tag serves both as the second broadcast's action and as the SDK version.
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecoder._se_v1("").intern() + index).appid(appId).version(tag).cid(cid).build());
    }

    @Override
    public final void onFailure(String msg) {
    }

}
