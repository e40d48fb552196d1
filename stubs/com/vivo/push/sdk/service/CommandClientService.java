// Stand-in for the vivo push SDK's client service (the SDK is not served): the push service starts it with a command; it hands the
// intent on to the app's receiver.
package com.vivo.push.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.sdk.BasePushMessageReceiver;

public class CommandClientService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Intent forward = new Intent(intent);
            forward.setComponent(null);
            forward.setAction(BasePushMessageReceiver.ACTION_RECEIVE);
            forward.setPackage(getPackageName());
            sendBroadcast(forward);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
