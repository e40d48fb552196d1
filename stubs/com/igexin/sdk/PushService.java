// Stand-in for the Getui (igexin) SDK's PushService (the SDK is not served): the service the app declares for the SDK.
// Its start runs the push core, loads GTC and starts the vendor push channel of this phone.
package com.igexin.sdk;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.util.Pair;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.sdkloader.BindCallback;
import com.getui.gtc.sdkloader.SdkLoader;
import com.getui.gtc.storage.SdkIdCallback;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.base.core.net.ConnectionConfig;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.base.util.PrefsHelper;
import com.igexin.push.GtPushInterface;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.core.CoreListener;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.ProcessUtils;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushRuntime;
import com.igexin.push.core.e_2;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.storage.RecordStore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.db.PushDatabase;
import com.igexin.push.scheduler.AlarmScheduler;
import com.quaberel.sdk.device.DeviceBrand;
import com.quaberel.sdk.device.ServiceUtils;

public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        if (PushConfig.serviceStarted) {
            return; // the core starts once in the process; the app's own push service is bound after it
        }
        startCore();
        loadGtc();
        AssistManager.getInstance().init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            CommandDispatcher.handleStartIntent(intent);
        }
        CommandDispatcher.initPushServices();
        return START_STICKY;
    }

    /** The push core's start (igexin): the runtime context, the task engine, the socket codec and the stores. */
    private void startCore() {
        Context context = getApplicationContext();
        PushConfig.context = context;
        PushConfig.appContext = context;
        PushRuntime.context = context;
        ProcessUtils.appContext = context;
        e_2.i = context;
        PushConfig.packageName = context.getPackageName();
        PushConfig.xorKey = PrefsHelper.deriveKey(context.getPackageName()).getBytes();
        PushConfig.appId = CoreListener.readAppId(context);
        com.quaberel.sdk.core.CoreRegistry.context = context;
        DeviceBrand.getDeviceType();
        ServiceUtils.resolveCoreService(context);

        AlarmScheduler engine = TaskExecutor.getInstance().engine;
        engine.initialize(context);
        engine.addListener(new CoreListener());
        ConnectionManager.getInstance().setConfig(new ConnectionConfig(PacketCodec.create()));

        PushDatabase database = CoreRegistry.RegistryHolder.getInstance().dbHelper;
        database.open(context);
        SettingsStore.getInstance().load(database.database);
        RecordStore.getInstance().load(database.database);
        PushConfig.serviceStarted = true;
    }

    /**
     * GTC's start (com.getui.gtc): asks GTC for its id (the answer goes to the app and reports this SDK, as GTC
     * module {@link #GTC_MODULE_INDEX}, with the app id of the meta-data), then has GTC hand the app's keys to the
     * push service the app declares.
     */
    private void loadGtc() {
        try {
            String appId = PushConfig.appId;
            GtcManager.getInstance().fetchCid(new SdkIdCallback(this, PushManager.getInstance().getVersion(this),
                    GTC_MODULE_INDEX, appId));
            loadThroughGtc(appId);
        } catch (Throwable e) {
            Log.w(GTC_TAG, "GTC did not start", e);
        }
    }

    private static final String GTC_TAG = "PushService";
    private static final int GTC_MODULE_INDEX = 0;

    private String metaData(String name) throws PackageManager.NameNotFoundException {
        Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        return metaData == null ? null : metaData.getString(name);
    }

    /** GTC finds the app's push service, binds it and hands it the app id, key, secret, channel and service class. */
    private void loadThroughGtc(final String appId) throws PackageManager.NameNotFoundException {
        final Pair<ServiceInfo, Class> service = SdkLoader.findService(this, PushService.class);
        final String appKey = metaData("GETUI_APPKEY");
        final String appSecret = metaData("GETUI_APPSECRET");
        final SdkLoader loader = new SdkLoader(new BindCallback() {
            @Override
            public void onLoaded(boolean loaded) {
                Log.i(GTC_TAG, "GTC loaded the push SDK: " + loaded);
            }
        });
        if (service.second == null) {
            loader.handler.sendEmptyMessage(-1);
            return;
        }
        bindService(new Intent(this, service.second), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                loader.pushInterface = GtPushInterface.Stub.asInterface(binder);
                loader.requestLoad(appId, appKey, appSecret, PushConfig.channel, service.second.getName());
                unbindService(this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return gtcBinder;
    }

    /** GTC's door: the settings it hands over start this service again, as its start intent's extras. */
    private final GtPushInterface.Stub gtcBinder = new GtPushInterface.Stub() {
        @Override
        public boolean loadSdk(Bundle bundle) {
            return startService(new Intent(PushService.this, PushService.this.getClass()).putExtras(bundle)) != null;
        }
    };
}
