// Stand-in for the Meizu push SDK's CallbackSender (the SDK is not served): hands service intents to the DelayedIntentSender queue.
package com.meizu.cloud.pushsdk.handler.action.callback;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.receiver.DelayedIntentSender;

public class CallbackSender extends DelayedIntentSender {

    public CallbackSender(Context context) {
        super(context);
    }

    public void send(Intent intent, String packageName) {
        enqueue(intent, packageName);
    }
}
