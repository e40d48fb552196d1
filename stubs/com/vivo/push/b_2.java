// Stand-in for the vivo push SDK's obfuscated service client `b` (the SDK is not served): binds to the push service for an action and sends bundles through a Messenger.
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class b_2 implements ServiceConnection {
    private static final Map<String, b_2> clients = new HashMap<>();

    private final Context context;
    private final String action;
    private volatile Messenger messenger;

    private b_2(Context context, String action) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.action = action;
    }

    public static synchronized b_2 a(Context context, String action) {
        b_2 client = clients.get(action);
        if (client == null) {
            client = new b_2(context, action);
            clients.put(action, client);
            client.bind();
        }
        return client;
    }

    private void bind() {
        Intent intent = new Intent(this.action);
        try {
            List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(intent, 0);
            if (services == null || services.isEmpty()) {
                return;
            }
            ResolveInfo info = services.get(0);
            intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            com.vivo.push.util.Logger.error("b_2", "bind failed", e);
        }
    }

    // whether the service connection is up
    public final boolean a() {
        return this.messenger != null;
    }

    // sends a command bundle; false when it could not be delivered
    public final boolean a(Bundle bundle) {
        Messenger target = this.messenger;
        if (target == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            target.send(message);
            return true;
        } catch (RemoteException e) {
            this.messenger = null;
            return false;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.messenger = new Messenger(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        this.messenger = null;
    }
}
