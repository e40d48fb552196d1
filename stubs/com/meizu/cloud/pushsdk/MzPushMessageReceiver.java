// Stand-in for the Meizu push SDK's MzPushMessageReceiver (the SDK is not served): the app-side receiver of the Meizu push
// service's intents. It is the handlers' listener and runs each intent through the tree's handlers, the first that can
// process it; the app's receiver extends it and takes the callbacks.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.IntentMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.NotifyClickHandler;
import com.meizu.cloud.pushsdk.handler.action.SwitchHandler;
import com.meizu.cloud.pushsdk.handler.action.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.TokenHandler;
import com.meizu.cloud.pushsdk.handler.intent.AdvertisementReportHandler;
import com.meizu.cloud.pushsdk.handler.intent.ArrivalReportHandler;
import com.meizu.cloud.pushsdk.handler.intent.ClickHandler;
import com.meizu.cloud.pushsdk.handler.intent.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.intent.ReceiveHandler;
import com.meizu.cloud.pushsdk.handler.intent.ResultReportHandler;
import com.meizu.cloud.pushsdk.handler.receiver.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.receiver.MessageV3Handler;
import com.meizu.cloud.pushsdk.handler.status.PlainStringHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterStatusHandler;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.Arrays;
import java.util.List;

public abstract class MzPushMessageReceiver extends BroadcastReceiver implements HandlerChain {
    private static final String TAG = "MzPushMessageReceiver";
    /** The action the app's receiver declares for the push service's messages. */
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        dispatch(context, intent);
    }

    // The answers of the SDK's own tasks (register and alias status) come first, then the handlers by their type flag.
    public List<AbstractMessageHandler> createHandlers(Context context) {
        return Arrays.asList(
                new RegisterStatusHandler(context, this),
                new SubAliasStatusHandler(context, this),
                new NotifyClickHandler(context, this),
                new IntentMessageHandler(context, this),
                new ThroughMessageHandler(context, this),
                new TokenHandler(context, this),
                new SwitchHandler(context, this),
                new ClickHandler(context, this),
                new ArrivalReportHandler(context, this),
                new SwitchStatusHandler(context, this),
                new UnRegisterStatusHandler(context, this),
                new SubTagsStatusHandler(context, this),
                new MessageReportHandler(context, this),
                new PlainStringHandler(context, this),
                new ResultReportHandler(context, this),
                new ReceiveHandler(context, this),
                new NotificationCancelHandler(context, this),
                new MessageV3Handler(context, this),
                new AdvertisementReportHandler(context, this));
    }

    // Runs the intent through the first handler that can process it; a handler's failure is logged, as a receiver must
    // not take the app down.
    public void dispatch(Context context, Intent intent) {
        try {
            for (AbstractMessageHandler handler : createHandlers(context)) {
                if (handler.handleIntent(intent)) {
                    return;
                }
            }
            DebugLogger.i(TAG, "no handler for " + intent);
        } catch (RuntimeException e) {
            DebugLogger.e(TAG, "handling " + intent + " failed", e);
        }
    }

    @Override
    public void onMessage(Context context, String message) {
    }

    @Override
    public void onMessageWithExtra(Context context, String message, String extra) {
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    @Override
    public void onTokenReceived(Context context, String token) {
    }

    @Override
    public void onSwitchChanged(Context context, boolean on) {
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
    }

    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
