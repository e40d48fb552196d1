// Stand-in for the Getui (igexin) SDK's GTIntentService (the SDK is not served): the app's service that receives push messages.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
