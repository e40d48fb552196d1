// Stand-in for the Meizu push SDK's base message handler (the SDK is not served). The handlers in the tree override its steps
// under several names each, so every step is declared under all of them; each name falls through to the next one, and a
// handler's own override is reached whichever name is called. handleIntent runs one intent through the steps.
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.model.PushTaskCache;
import com.meizu.cloud.pushsdk.handler.filter.model.RequestParams;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStore;

import org.json.JSONObject;

public abstract class AbstractMessageHandler {
    public static final String EXTRA_METHOD = "method";
    public static final String EXTRA_PACKAGE_NAME = "push_package_name";
    public static final String EXTRA_DEVICE_ID = "push_device_id";
    public static final String EXTRA_TASK_ID = "push_task_id";
    public static final String EXTRA_SEQ_ID = "push_seq_id";
    public static final String EXTRA_TIMESTAMP = "push_timestamp";
    public static final String EXTRA_STATISTICS = "push_statistics";
    public static final String EXTRA_PLATFORM = "push_platform_extra";
    public static final String KEY_PACKAGE_NAME = "package_name";

    private final Context context;
    private final HandlerChain handlerChain;
    // Set when the handler's own step reported the message, so the driver does not report it again.
    private boolean reportedInStep;

    public AbstractMessageHandler(Context context, HandlerChain handlerChain) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handlerChain = handlerChain;
    }

    public Context getContext() {
        return context;
    }

    // Runs one intent through this handler; false when the intent is not one for it. A message for another package or
    // for an app that is not installed is dropped; by its display state a message is shown now (0, or 2 inside its
    // display time) with its report, held for its start time (3), or held until the screen is on (4); 1 (display time
    // over) and 5 (advertised app installed) are not shown.
    public boolean handleIntent(Intent intent) {
        if (!canProcess(intent)) {
            return false;
        }
        Object message = parseIntent(intent);
        if (message == null || !isMessageForTarget(message, context.getPackageName()) || !isPackageAvailable(message)) {
            return true;
        }
        switch (resolveDisplayState(message)) {
            case 0:
            case 2:
                reportedInStep = false;
                onHandle(message);
                if (!reportedInStep) {
                    dispatchReportArrived(message);
                }
                process(message);
                break;
            case 3:
                scheduleDisplay(message);
                break;
            case 4:
                sendToCallback(message);
                break;
            default:
                break;
        }
        return true;
    }

    // The app-side listener, under each name the handlers use.
    public HandlerChain getHandlerChain() {
        return handlerChain;
    }

    public HandlerChain getListener() {
        return handlerChain;
    }

    public HandlerChain getMessageListener() {
        return handlerChain;
    }

    public HandlerChain getMessageReceiver() {
        return handlerChain;
    }

    public HandlerChain getReceiver() {
        return handlerChain;
    }

    // Handler type flag.
    public int getHandlerType() {
        return getType();
    }

    public int getType() {
        return getMaxSize();
    }

    public int getMaxSize() {
        return getMessageType();
    }

    public int getMessageType() {
        return 0;
    }

    // Whether the intent is one for this handler.
    public boolean canProcess(Intent intent) {
        return isValidIntent(intent);
    }

    public boolean isValidIntent(Intent intent) {
        return matches(intent);
    }

    public boolean matches(Intent intent) {
        return shouldHandleIntent(intent);
    }

    public boolean shouldHandleIntent(Intent intent) {
        return false;
    }

    // Reads the handler's message from the intent.
    public Object parseIntent(Intent intent) {
        return parse(intent);
    }

    public Object parse(Intent intent) {
        return getMessage(intent);
    }

    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    public Object parseMessage(Intent intent) {
        return null;
    }

    // Acts on the message: shows it or passes it to the listener.
    public NotificationCallback createNotification(Object message) {
        return null;
    }

    public void onHandle(Object message) {
        NotificationCallback callback = createNotification(message);
        if (message instanceof MessageV3) {
            showMessageNotification((MessageV3) message, callback);
        } else {
            showNotification(message, callback);
        }
    }

    public void onHandleMessage(MessageV3 message) {
        showNotification(message, createNotification(message));
    }

    public void showMessageNotification(MessageV3 message, NotificationCallback callback) {
        showNotification((Object) message, callback);
    }

    public void showNotification(Object message, NotificationCallback callback) {
        handle(message, callback);
    }

    public void handle(Object message, NotificationCallback callback) {
        handleMessage(message, callback);
    }

    public void handleMessage(Object message, NotificationCallback callback) {
        dispatchMessage(message, callback);
    }

    public void dispatchMessage(Object message, NotificationCallback callback) {
    }

    // Reports the message to the statistics.
    public void dispatchReportArrived(Object message) {
        onReport(message);
    }

    public void onReport(Object message) {
        reportArrived(message);
    }

    public void reportArrived(Object message) {
        reportUploadObject(message);
    }

    public void reportUploadObject(Object message) {
        report(message);
    }

    public void report(Object message) {
        reportMessage(message);
    }

    public void reportMessage(Object message) {
    }

    public void reportArrived(MessageV3 message) {
        reportArrived((Object) message);
    }

    // The report a handler makes inside its own step (click, arrival and ad reports).
    public void reportMessage(MessageV3 message) {
        reportInStep(message);
    }

    public void dispatchMessage(MessageV3 message) {
        reportInStep(message);
    }

    public void processMessage(MessageV3 message) {
        reportInStep(message);
    }

    private void reportInStep(MessageV3 message) {
        reportedInStep = true;
        dispatchReportArrived(message);
    }

    public void dispatchReportClicked(Object message) {
        reportClicked(message);
    }

    public void reportClicked(Object message) {
    }

    public void reportClicked(MessageV3 message) {
        reportClicked((Object) message);
    }

    // Display state of the message; 0 shows it at once.
    public int resolveDisplayState(Object message) {
        return getHandleState(message);
    }

    public int getHandleState(Object message) {
        return getDisplayState(message);
    }

    public int getDisplayState(Object message) {
        return 0;
    }

    public int getDisplayState(MessageV3 message) {
        return getMessageState(message);
    }

    public int getMessageState(MessageV3 message) {
        return 0;
    }

    public void scheduleDisplay(Object message) {
    }

    public void sendToCallback(Object message) {
    }

    public void process(Object message) {
    }

    public boolean isPackageAvailable(Object message) {
        return true;
    }

    // Whether the message is meant for the target package.
    public boolean isMessageForTarget(Object message, String target) {
        return checkMessage(message, target);
    }

    public boolean checkMessage(Object message, String target) {
        return !(message instanceof MessageV3) || matchesTarget((MessageV3) message, target);
    }

    public boolean matchesTarget(MessageV3 message, String target) {
        return TextUtils.isEmpty(target) || TextUtils.isEmpty(message.getPackageName())
                || target.equals(message.getPackageName());
    }

    public boolean validateMessage(MessageV3 message, String target) {
        return matchesTarget(message, target);
    }

    // After a notification was shown.
    public void onNotificationShown(MessageV3 message) {
        if (handlerChain != null) {
            handlerChain.onNotificationArrived(context, MzPushMessage.fromMessageV3(message));
        }
    }

    public void reportDisplayed(MessageV3 message) {
        onNotificationShown(message);
    }

    // Keeps the statistics of an arrived message for its click, and drops them once clicked.
    public void recordMessage(Context context, MessageV3 message) {
        String data = RequestParams.newBuilder().withTaskId(message.getTaskId())
                .withSeqId(message.getSeqId())
                .withPushTimestamp(message.getPushTimestamp())
                .withDeviceId(message.getDeviceId())
                .build().encode();
        PushTaskCache.getInstance().put(message.getTaskId(), data);
    }

    public void onMessageHandled(Context context, MessageV3 message) {
        PushTaskCache.getInstance().remove(message.getTaskId());
    }

    // Intent fields.
    public String getIntentMethod(Intent intent) {
        return intent.getStringExtra(EXTRA_METHOD);
    }

    public String readMessageType(Intent intent) {
        return getIntentMethod(intent);
    }

    public String getMessageMethod(Intent intent) {
        return getIntentMethod(intent);
    }

    public String getExtraValue(Intent intent) {
        return getIntentMethod(intent);
    }

    public String getMessageCategory(Intent intent) {
        return getIntentMethod(intent);
    }

    public String parseSelfDefineValue(Intent intent) {
        return getIntentMethod(intent);
    }

    public String getPushServicePackageName(Intent intent) {
        return intent.getStringExtra(EXTRA_PACKAGE_NAME);
    }

    public String getPackageName(Intent intent) {
        return getPushServicePackageName(intent);
    }

    public String getTargetPackageName(Intent intent) {
        return getPushServicePackageName(intent);
    }

    public String getDeviceId(Intent intent) {
        String deviceId = intent != null ? intent.getStringExtra(EXTRA_DEVICE_ID) : null;
        return TextUtils.isEmpty(deviceId) ? DeviceIdentifier.getDeviceId(context) : deviceId;
    }

    public String getTaskId(Intent intent) {
        return intent.getStringExtra(EXTRA_TASK_ID);
    }

    public String getSeqId(Intent intent) {
        return intent.getStringExtra(EXTRA_SEQ_ID);
    }

    public String getPushTimestamp(Intent intent) {
        return intent.getStringExtra(EXTRA_TIMESTAMP);
    }

    public String getStatisticsInfo(Intent intent) {
        return intent.getStringExtra(EXTRA_STATISTICS);
    }

    public String getPlatformExtra(Intent intent) {
        return intent.getStringExtra(EXTRA_PLATFORM);
    }

    // Message type 0 is a notification, 1 a pass-through message; each has a switch per package.
    public boolean canReceiveMessage(int messageType, String packageName) {
        String target = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        if (messageType == 0) {
            return AliasStore.isNotificationMessageSwitch(context, target);
        }
        if (messageType == 1) {
            return AliasStore.isThroughMessageSwitch(context, target);
        }
        return true;
    }

    public boolean isSupported(int messageType, String packageName) {
        return canReceiveMessage(messageType, packageName);
    }

    public boolean isTargetPackage(String packageName) {
        return context.getPackageName().equals(packageName);
    }

    public boolean isMessageBlocked(String message) {
        return !AliasStore.isThroughMessageSwitch(context, context.getPackageName());
    }

    // Package named in a JSON message, or null.
    public String extractPackageName(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return new JSONObject(message).optString(KEY_PACKAGE_NAME, null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getPushId() {
        return AliasStore.getPushId(context, context.getPackageName());
    }
}
