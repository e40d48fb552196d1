/*
 * Handles a notification-click intent: it matches the intent by action and category, extracts the
 * message, opens the target chosen by the click type, notifies the listener and reports the click.
 * Extraction prefers a JSON string extra, then a parcelable message, then a serialized
 * MPushMessage converted to MessageV3. buildIntent maps click types 0 to 2 onto a launcher,
 * explicit-activity or URI intent, and yields none for type 3 or any other value; every intent it
 * returns carries the cached task data. handleMessage fixes the order: launch, listener callback,
 * report, then onMessageHandled.
 */
package com.meizu.cloud.pushsdk.handler.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerChain;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.model.PushTaskCache;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.AliasStore;
import com.meizu.cloud.pushsdk.util.ReportUtils;

import java.util.Map;

public class ClickHandler extends AbstractMessageHandler {

    /**
     * Used only by handleMessage when it calls onMessageHandled; the other methods use
     * getContext().
     */
    private Context context;

    public ClickHandler(Context context, HandlerChain handlerChain) {
        super(context, handlerChain);
        this.context = context;
    }

    private Intent buildIntent(Context context, MessageV3 message) {
        // The URI package name wins, and the upload-data package name is used only when it is
        // empty; the result feeds the launcher and explicit-activity branches.
        String pkgName = message.getUriPackageName();
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = message.getUploadDataPackageName();
        }
        String text = StringDecoder._se_v1("")
                .intern() + pkgName;
        String classTag = StringDecoder._se_v1("")
                .intern();
        DebugLogger.i(classTag, text);
        int clickType = message.getClickType();
        String itemTag = StringDecoder._se_v1("")
                .intern();
        Intent intent = null;
        if (clickType == 0) {
            // Type 0 opens the app's launcher entry; the package manager returns null when the
            // package has none, which skips the extras and leaves nothing to launch.
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null && message.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : message.getParamsMap().entrySet()) {
                    DebugLogger.i(classTag,
                            StringDecoder._se_v1("").intern() + entry
                                    .getKey() + itemTag + entry.getValue());
                    // Entries with an empty key or an empty value are logged but not added as
                    // extras.
                    if (!TextUtils.isEmpty(entry.getKey()) &&
                            !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
        } else if (1 == message.getClickType()) {
            // Type 1 builds an explicit intent for message.getActivity() inside pkgName, with the
            // same filtered extras.
            intent = new Intent();
            if (message.getParamsMap() != null) {
                for (Map.Entry<String, String> entry : message.getParamsMap().entrySet()) {
                    DebugLogger.i(classTag,
                            StringDecoder._se_v1("").intern() + entry
                                    .getKey() + itemTag + entry.getValue());
                    if (!TextUtils.isEmpty(entry.getKey()) &&
                            !TextUtils.isEmpty(entry.getValue())) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                }
            }
            intent.setClassName(pkgName, message.getActivity());
            DebugLogger.i(classTag, intent.toUri(Intent.URI_INTENT_SCHEME));
        } else if (2 == message.getClickType()) {
            // Type 2 opens the web URL with a fixed action; setting a package limits which app may
            // handle it, and without one the system resolves any handler.
            Uri uri = Uri.parse(message.getWebUrl());
            intent = new Intent(StringDecoder._se_v1("")
                    .intern(), uri);
            String intentPkg = message.getUriPackageName();
            if (!TextUtils.isEmpty(intentPkg)) {
                intent.setPackage(intentPkg);
                DebugLogger.i(classTag, StringDecoder._se_v1("")
                        .intern() + intentPkg);
            }
        } else if (3 == message.getClickType()) {
            // Type 3 only logs; intent stays null, as it does for any unknown click type, so
            // launchClick starts nothing.
            DebugLogger.i(classTag,
                    StringDecoder._se_v1("")
                            .intern());
        }

        if (intent != null) {
            // The task's data string is looked up in PushTaskCache by the message's task id and
            // attached as an extra to every non-null intent.
            String encodeStr = PushTaskCache.getInstance().get(message.getTaskId()).getInfo().getData();
            intent.putExtra(StringDecoder._se_v1("")
                    .intern(), encodeStr);
        }
        return intent;
    }

    private MessageV3 parseJson(String json) {
        return MessageParser.parse(json);
    }

    private void launchClick(MessageV3 message) {
        // The alias record for the package is set to 0 before the intent is built, whether or not
        // anything launches.
        AliasStore.put(getContext(), message.getPackageName(), 0);
        Intent intent = buildIntent(getContext(), message);
        if (intent != null) {
            // Needed because getContext() may not be an Activity, and starting an activity from a
            // non-Activity context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // Any failure to start, such as no matching activity, is logged and swallowed, so
                // handleMessage still reports the click.
                getContext().startActivity(intent);
            } catch (Exception e) {
                String desc = StringDecoder._se_v1("")
                        .intern() + e.getMessage();
                String innerTag = StringDecoder._se_v1("")
                        .intern();
                DebugLogger.e(innerTag, desc);
            }
        }
    }

    // Falls back to the serialized MPushMessage when no parcelable message can be read.
    private MessageV3 parseFromIntent(Intent mintent) {
        String fallbackText = StringDecoder._se_v1("")
                .intern();
        String tag = StringDecoder._se_v1("")
                .intern();
        String messageKey = StringDecoder._se_v1("")
                .intern();
        MessageV3 message;
        try {
            // The inner catch sends an Exception from reading the parcelable down to the
            // serialized fallback below; only other Throwables reach the outer catch, which logs
            // and rethrows.
            try {
                message = mintent.getParcelableExtra(messageKey);
                if (message != null) {
                    return message;
                }
            } catch (Exception e) {
                DebugLogger.e(tag, StringDecoder._se_v1("")
                        .intern());
            }
        } catch (Throwable e) {
            DebugLogger.e(tag, fallbackText);
            MPushMessage pushMessage = (MPushMessage) mintent.getSerializableExtra(messageKey);
            MessageV3.parse(getPackageName(mintent), getDeviceId(mintent), pushMessage.getTaskId(), pushMessage);
            throw e;
        }
        DebugLogger.e(tag, fallbackText);
        // Reached when the parcelable extra is absent or unreadable; the serialized MPushMessage
        // under the same key is converted using the intent's package name and device id.
        MPushMessage pushMessage = (MPushMessage) mintent.getSerializableExtra(messageKey);
        message = MessageV3
                .parse(getPackageName(mintent), getDeviceId(mintent), pushMessage.getTaskId(), pushMessage);
        return message;
    }

    @Override
    public int getType() {
        // Type value identifying this handler, the single bit 0x40 (64).
        return 0x00000040;
    }

    public void handleMessage(MessageV3 message, NotificationCallback callback) {
        // A null message is ignored entirely: no launch, no callback, no report.
        if (message == null) {
            return;
        }
        launchClick(message);
        // The listener hears of the click only when both title and content are non-empty, while
        // the launch above and the report below happen regardless.
        if (!TextUtils.isEmpty(message.getTitle())
                && !TextUtils.isEmpty(message.getContent())) {
            if (getMessageListener() != null) {
                getMessageListener().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(message));
            }
        }
        reportMessage(message);
        onMessageHandled(context, message);
    }

    @Override
    public void dispatchMessage(Object message, NotificationCallback callback) {
        // Any object that is not a MessageV3 fails this cast with ClassCastException.
        handleMessage((MessageV3) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("")
                        .intern(),
                StringDecoder._se_v1("")
                        .intern());
        String action = intent.getAction();
        // Both the action and the message category must equal fixed values; a null action never
        // matches because equals is called on the constant.
        if (StringDecoder._se_v1("")
                .intern().equals(action)) {
            String category = getMessageCategory(intent);
            if (StringDecoder._se_v1("")
                    .intern().equals(category)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean checkMessage(Object message, String appId) {
        return checkPushMessage((MessageV3) message, appId);
    }

    @Override
    public void reportMessage(Object message) {
        reportClick((MessageV3) message);
    }

    public boolean checkPushMessage(MessageV3 message, String appId) {
        return validateMessage(message, appId);
    }

    @Override
    public Object getMessage(Intent intent) {
        return parseMessage(intent);
    }

    public void reportClick(MessageV3 message) {
        // An empty device id in the message falls back to the handler's own lookup, called with no
        // intent.
        String deviceId = !TextUtils.isEmpty(message.getDeviceId()) ?
                message.getDeviceId() : getDeviceId(null);
        ReportUtils.trackClick(getContext(),
                message.getUploadDataPackageName(), deviceId,
                message.getTaskId(), message.getSeqId(), message.getPushTimestamp());
    }

    public MessageV3 parseMessage(Intent intent) {
        DebugLogger.e(StringDecoder._se_v1("")
                        .intern(),
                StringDecoder._se_v1("")
                        .intern());
        MessageV3 message;
        String text = intent.getStringExtra(StringDecoder._se_v1("")
                .intern());
        // A non-empty JSON string extra takes priority; otherwise the message is read from the
        // parcelable or serialized extras.
        if (!TextUtils.isEmpty(text)) {
            message = parseJson(text);
        } else {
            message = parseFromIntent(intent);
        }
        return message;
    }
}
