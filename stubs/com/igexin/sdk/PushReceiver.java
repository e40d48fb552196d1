// Stand-in for the Getui (igexin) SDK's PushReceiver (the SDK is not served): the receiver the app declares for the SDK.
// It hands each intent to the push service, and once the core runs, to its dispatcher and its feedback handler.
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.feedback.FeedbackHandler;
import com.igexin.push.core.handler.CommandDispatcher;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, PushService.class).putExtras(intent));
        if (PushConfig.context == null) {
            return;
        }
        CommandDispatcher.handleActionIntent(intent);
        FeedbackHandler.handleFeedback(intent);
    }
}
