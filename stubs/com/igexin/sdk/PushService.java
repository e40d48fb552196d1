// Stand-in for the Getui (igexin) SDK's PushService (the SDK is not served): the service the app declares for the SDK.
// Its start runs the push core, loads GTC and starts the vendor push channel of this phone.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.assist.sdk.AssistManager;

public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        startCore();
        loadGtc();
        AssistManager.getInstance().init(this);
    }

    /** The push core's start (igexin). */
    private void startCore() {
    }

    /** GTC's start (com.getui.gtc). */
    private void loadGtc() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
