// Stand-in for the Getui (igexin) SDK's PushService (the SDK is not served): the service the app declares for the SDK.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
