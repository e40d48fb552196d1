// Stand-in for the Getui (igexin) SDK's PushController (the SDK is not served): tells the app about results and drives the socket.
package com.igexin.push.core;

import android.content.Intent;

import com.igexin.b.a.b.a.socket.ConnectionManager;
import com.igexin.sdk.PushManager;

public final class PushController {
    private static final PushController INSTANCE = new PushController();

    public static PushController getInstance() {
        return INSTANCE;
    }

    private void broadcast(String kind, String serial, String code) {
        if (PushConfig.context == null) {
            return;
        }
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("kind", kind);
        intent.putExtra("sn", serial);
        intent.putExtra("code", code);
        PushConfig.context.sendBroadcast(intent);
    }

    public void notifyBindFailure(String serial, String code) {
        broadcast("bind", serial, code);
    }

    public void notifyUnbindFailure(String serial, String code) {
        broadcast("unbind", serial, code);
    }

    public void notifyUploadFailure(String serial, String code) {
        broadcast("upload", serial, code);
    }

    public void sendAction(String first, String second, String third, String fourth) {
        if (PushConfig.context == null) {
            return;
        }
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("taskid", first);
        intent.putExtra("messageid", second);
        intent.putExtra("actionid", third);
        intent.putExtra("result", fourth);
        PushConfig.context.sendBroadcast(intent);
    }

    public void pause() {
        ConnectionManager.getInstance().requestStop();
    }

    public void reconnect() {
        ConnectionManager.getInstance().requestReconnect();
    }
}
