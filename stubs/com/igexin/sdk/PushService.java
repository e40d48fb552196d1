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

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            com.igexin.push.core.handler.CommandDispatcher.handleStartIntent(intent);
        }
        com.igexin.push.core.handler.CommandDispatcher.initPushServices();
        return START_STICKY;
    }

    /** The push core's start (igexin): the runtime context, the task engine, the socket codec and the stores. */
    private void startCore() {
        android.content.Context context = getApplicationContext();
        com.igexin.push.core.PushConfig.context = context;
        com.igexin.push.core.PushConfig.appContext = context;
        com.igexin.push.core.PushRuntime.context = context;
        com.igexin.push.core.ProcessUtils.appContext = context;
        com.igexin.push.core.e_2.i = context;
        com.igexin.push.core.PushConfig.packageName = context.getPackageName();
        com.igexin.push.core.PushConfig.xorKey =
                com.igexin.base.util.PrefsHelper.deriveKey(context.getPackageName()).getBytes();
        com.igexin.push.core.PushConfig.appId = com.igexin.push.core.CoreListener.readAppId(context);
        com.quaberel.sdk.core.CoreRegistry.context = context;
        com.quaberel.sdk.device.DeviceBrand.getDeviceType();
        com.quaberel.sdk.device.ServiceUtils.resolveCoreService(context);

        com.igexin.push.scheduler.AlarmScheduler engine = com.igexin.base.framework.task.TaskExecutor.getInstance().engine;
        engine.initialize(context);
        engine.addListener(new com.igexin.push.core.CoreListener());
        com.igexin.b.a.b.a.socket.ConnectionManager.getInstance()
                .setConfig(new com.igexin.base.core.net.ConnectionConfig(com.igexin.push.codec.PacketCodec.create()));

        com.igexin.push.db.PushDatabase database = com.igexin.push.core.CoreRegistry.RegistryHolder.getInstance().dbHelper;
        database.open(context);
        com.igexin.push.core.storage.SettingsStore.getInstance().load(database.database);
        com.igexin.push.core.storage.RecordStore.getInstance().load(database.database);
        com.igexin.push.core.PushConfig.serviceStarted = true;
    }

    /** GTC's start (com.getui.gtc). */
    private void loadGtc() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
