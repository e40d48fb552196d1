// Stand-in for the Getui (igexin) SDK's vivo receiver (the SDK is not served): extends vivo's receiver and passes each callback on to
// the app as Getui's broadcast.
package com.igexin.assist.control.vivo;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.BasePushMessageReceiver;

import java.util.ArrayList;
import java.util.List;

public class VivoPushMessageReceiver extends BasePushMessageReceiver {
    private static void passOn(Context context, String kind, long messageId, String payload) {
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("kind", kind);
        intent.putExtra("messageid", messageId);
        intent.putExtra("payload", payload);
        context.sendBroadcast(intent);
    }

    private static void passOn(Context context, String kind, int code, List<String> first, List<String> second, String requestId) {
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("kind", kind);
        intent.putExtra("code", code);
        intent.putStringArrayListExtra("first", first == null ? null : new ArrayList<>(first));
        intent.putStringArrayListExtra("second", second == null ? null : new ArrayList<>(second));
        intent.putExtra("sn", requestId);
        context.sendBroadcast(intent);
    }

    /** vivo's SDK shows the notification. */
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        passOn(context, "vivo_arrived", message.getMsgId(), message.getContent());
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        passOn(context, "vivo_clicked", message.getMsgId(), message.getContent());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        passOn(context, "vivo_transmission", message.getMsgId(), message.getMessage());
    }

    @Override
    public void onSetAlias(Context context, int code, List<String> successAliases, List<String> failedAliases, String requestId) {
        passOn(context, "vivo_set_alias", code, successAliases, failedAliases, requestId);
    }

    @Override
    public void onSetTopic(Context context, int code, List<String> successTopics, List<String> failedTopics, String requestId) {
        passOn(context, "vivo_set_topic", code, successTopics, failedTopics, requestId);
    }

    @Override
    public void onSetTagAlias(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        passOn(context, "vivo_set_tag_alias", code, tags, aliases, requestId);
    }

    @Override
    public void onDelTagAlias(Context context, int code, List<String> tags, List<String> aliases, String requestId) {
        passOn(context, "vivo_del_tag_alias", code, tags, aliases, requestId);
    }
}
