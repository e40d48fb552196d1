// Stand-in for the AGConnect ServiceDiscovery service (the SDK is not served): a service that only carries manifest meta-data.
package com.huawei.agconnect.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ServiceDiscovery extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
