// Stand-in for the vivo push SDK's PushMessageCallback (the SDK is not served): what the app is told about received messages and requests.
package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

public interface PushMessageCallback {
    // true when the app shows the notification itself
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onSetAlias(Context context, int code, List<String> successAliases, List<String> failedAliases, String requestId);

    void onSetTopic(Context context, int code, List<String> successTopics, List<String> failedTopics, String requestId);

    void onSetTagAlias(Context context, int code, List<String> tags, List<String> aliases, String requestId);

    void onDelTagAlias(Context context, int code, List<String> tags, List<String> aliases, String requestId);
}
