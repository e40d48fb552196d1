// Stand-in for the Meizu push SDK's NotificationService (the SDK is not served; its message pipeline is not rebuilt): logs the intents it receives and stops.
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class NotificationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.i("NotificationService", "received " + intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
