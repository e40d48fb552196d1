// Stand-in for the Getui (igexin) SDK's Meizu receiver (the SDK is not served): extends Meizu's receiver and passes each
// callback on to the app as Getui's broadcast.
package com.igexin.assist.control.meizu;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import app.generated.consumer.res.R;

public class FlymeMessageReceiver extends MzPushMessageReceiver {

    private static void passOn(Context context, String kind, String payload) {
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("kind", kind);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    private static void passOn(Context context, String kind, BasicPushStatus status) {
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("kind", kind);
        intent.putExtra("status", status);
        context.sendBroadcast(intent);
    }

    @Override
    public void onMessage(Context context, String message) {
        passOn(context, "meizu_message", message);
    }

    @Override
    public void onMessageIntent(Context context, Intent intent) {
        passOn(context, "meizu_message_intent", intent.toUri(0));
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        passOn(context, "meizu_arrived", message.getSelfDefineContentString());
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        passOn(context, "meizu_clicked", message.getSelfDefineContentString());
    }

    @Override
    public void onTokenReceived(Context context, String token) {
        passOn(context, "meizu_token", token);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        passOn(context, "meizu_register", status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        passOn(context, "meizu_unregister", status);
    }

    @Override
    public void onPushStatus(Context context, PushSwitchStatus status) {
        passOn(context, "meizu_switch", status);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        passOn(context, "meizu_tags", status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        passOn(context, "meizu_alias", status);
    }

    /** Getui's small icon for the Meizu notifications. */
    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
        builder.setStatusBarIcon(R.drawable.mz_push_notification_small_icon);
    }
}
