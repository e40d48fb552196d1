// Stand-in for the Meizu push SDK's message listener (the SDK is not served): the app-side callbacks the handlers report to. Nothing in the tree implements it.
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public interface HandlerChain {

    void onMessage(Context context, String message);

    void onMessageWithExtra(Context context, String message, String extra);

    void onMessageIntent(Context context, Intent intent);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void onTokenReceived(Context context, String token);

    void onSwitchChanged(Context context, boolean on);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onPushStatus(Context context, PushSwitchStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void updateNotificationBuilder(PushNotificationBuilder builder);
}
