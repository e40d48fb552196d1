// Stand-in for the Meizu push SDK's NotificationService (the SDK is not served): takes the SDK's held notifications (alarm and
// callback queue) and notification taps, and hands them to the dispatch of the app's Meizu receiver.
package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationService extends Service {
    private static final String TAG = "NotificationService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String receiverName = MzSystemUtils.findReceiver(this, MzPushMessageReceiver.ACTION_MESSAGE, getPackageName());
        if (intent != null && !TextUtils.isEmpty(receiverName)) {
            try {
                MzPushMessageReceiver receiver = (MzPushMessageReceiver) Class.forName(receiverName).newInstance();
                receiver.dispatch(this, intent);
            } catch (Exception e) {
                DebugLogger.e(TAG, "no Meizu receiver " + receiverName, e);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
