// Stand-in for the vivo push SDK's message receiver (the SDK is not served): the app's receiver extends it; each intent of the push
// service runs through the SDK's dispatch with the receiver as the app's callback.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.dispatch.CommandDispatcher;

public abstract class BasePushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    /** The action the app's receiver is declared with (name chosen for this stand-in). */
    public static final String ACTION_RECEIVE = "com.vivo.push.action.RECEIVE";

    @Override
    public final void onReceive(Context context, Intent intent) {
        CommandDispatcher.receive(context, intent, this);
    }
}
