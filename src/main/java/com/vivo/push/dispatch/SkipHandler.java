/*
 * Handles a notification click. It checks that the click belongs to this app, cancels the
 * notification, reports the click to the push service with the message id, package name and
 * package info, and then acts on the message's skip type. Type 1 brings the app to the front
 * through TopActivityLauncher on a new thread, type 2 opens a URI whose prefix passes a check,
 * type 3 does no navigation, and type 4 starts an activity of this app from an intent URI. Types 1
 * to 3 always end in dispatchMessage, while type 4 does so only when the activity starts or the
 * URI fails. Any other type is logged and dropped.
 */
package com.vivo.push.dispatch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command.ExtrasCommand;
import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.MessageParser;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class SkipHandler extends BaseNotifyHandler {
    public SkipHandler(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Lets code outside this class read the handler's context.
     */
    public static Context getContext(SkipHandler handler) {
        return handler.context;
    }

    /**
     * Lets TopActivityLauncher copy message params into its intents with the same null-key
     * filtering as addExtras.
     */
    public static Intent putParamsToIntent(Intent intent, Map map) {
        return addExtras(intent, map);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        NotificationClickCommand notificationCommand = (NotificationClickCommand) pushCommand;
        InsideNotificationItem item = notificationCommand.getItem();
        String tag = StringDecoder._se_v1("").intern();
        if (item == null) {
            Logger.debug(tag, StringDecoder._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = MessageParser.toUpsNotificationMessage(item);
        String content = notificationCommand.getContent();
        // The command's content is compared with this app's package name. A click for another
        // package skips cancelling, reporting and navigation, and only logs the message together
        // with the false result.
        boolean equals = this.context.getPackageName().equals(content);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // Report the click back to the push service
            ExtrasCommand extrasCommand = new ExtrasCommand(1030L);
            HashMap hashMap = new HashMap();
            hashMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            String msgId = String.valueOf(notificationCommand.getMsgId());
            hashMap.put(StringDecoder._se_v1("").intern(), msgId);
            String packageName = this.context.getPackageName();
            hashMap.put(StringDecoder._se_v1("").intern(), packageName);
            Context context = this.context;
            // Package info is added to the report only when readPackageInfo returns a non-empty
            // string.
            String packageInfo = AppUtils.readPackageInfo(context, context.getPackageName());
            if (!TextUtils.isEmpty(packageInfo)) {
                hashMap.put(StringDecoder._se_v1("").intern(), packageInfo);
            }
            extrasCommand.setExtras(hashMap);
            PushManager.getInstance().sendCommand(extrasCommand);
            Logger.debug(tag, StringDecoder._se_v1("").intern() + message.getSkipType() + StringDecoder._se_v1("").intern());
            int skipType = message.getSkipType();
            if (skipType == 1) {
                // Bring the app to the front on a background thread
                Context appContext = this.context;
                Map<String, String> params = message.getParams();
                // The launcher runs on its own thread and dispatchMessage is called right after,
                // so no order between starting the activity and delivering the message is
                // enforced.
                new Thread(new TopActivityLauncher(this, appContext, params)).start();
                dispatchMessage(message);
            } else if (skipType != 2) {
                if (skipType != 3) {
                    if (skipType != 4) {
                        // Unknown skip types, e.g. 0 or 5, end here without the message being
                        // dispatched to the callback.
                        Logger.error(tag, StringDecoder._se_v1("").intern() + message.getSkipType());
                        return;
                    }
                    // Open an activity of this app described by an intent URI
                    String skipContent = message.getSkipContent();
                    try {
                        Intent skipIntent = Intent.parseUri(skipContent, Intent.URI_INTENT_SCHEME);
                        String str = skipIntent.getPackage();
                        String separator = StringDecoder._se_v1("").intern();
                        // The intent is accepted only if both its explicit package and its
                        // component package are empty or equal to this app's package. A mismatch
                        // in either one is logged and returns without dispatching the message.
                        if (TextUtils.isEmpty(str) || this.context.getPackageName().equals(str)) {
                            ComponentName component = skipIntent.getComponent();
                            String componentPackage = component == null ? null : component.getPackageName();
                            if (TextUtils.isEmpty(componentPackage) || this.context.getPackageName().equals(componentPackage)) {
                                // Clearing the selector and pinning the package keep resolution
                                // inside this app even when the URI named no package.
                                skipIntent.setSelector(null);
                                skipIntent.setPackage(this.context.getPackageName());
                                skipIntent.addFlags(335544320);
                                addExtras(skipIntent, message.getParams());
                                // Resolution uses MATCH_DEFAULT_ONLY. When an activity resolves
                                // but is not exported, the click is logged and the message is not
                                // dispatched.
                                ActivityInfo activityInfo = skipIntent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                                if (activityInfo == null || activityInfo.exported) {
                                    this.context.startActivity(skipIntent);
                                    dispatchMessage(message);
                                    return;
                                }
                                Logger.error(tag, StringDecoder._se_v1("").intern() + activityInfo.toString());
                                return;
                            }
                            Logger.error(tag, StringDecoder._se_v1("").intern() + this.context.getPackageName() + separator + skipIntent.getPackage());
                            return;
                        }
                        Logger.error(tag, StringDecoder._se_v1("").intern() + this.context.getPackageName() + separator + skipIntent.getPackage());
                        return;
                    } catch (Exception e) {
                        // A malformed URI or a failed start lands here; unlike the mismatch
                        // branches, the message is still dispatched afterwards.
                        Logger.error(tag, StringDecoder._se_v1("").intern().concat(String.valueOf(skipContent)), e);
                    }
                    dispatchMessage(message);
                    return;
                }
                dispatchMessage(message);
            } else {
                String skipContent = message.getSkipContent();
                boolean hasValidPrefix = true;
                // Type 2 content must start with one of two fixed prefixes. Otherwise nothing is
                // started, but the message is still dispatched.
                if (!skipContent.startsWith(StringDecoder._se_v1("").intern()) && !skipContent.startsWith(StringDecoder._se_v1("").intern())) {
                    hasValidPrefix = false;
                }
                if (hasValidPrefix) {
                    Uri uri = Uri.parse(skipContent);
                    Intent intent = new Intent(StringDecoder._se_v1("").intern(), uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    addExtras(intent, message.getParams());
                    try {
                        // A start failure, such as no activity handling the URI, is logged with
                        // the URI and does not stop the dispatch below.
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                        Logger.error(tag, StringDecoder._se_v1("").intern().concat(String.valueOf(uri)));
                    }
                } else {
                    Logger.error(tag, StringDecoder._se_v1("").intern());
                }
                dispatchMessage(message);
            }
        } else {
            Logger.error(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(message).append(StringDecoder._se_v1("").intern()).append(equals).toString());
        }
    }

    private void dispatchMessage(UPSNotificationMessage uPSNotificationMessage) {
        // Wraps the message with this handler in a MessageCallbackTask and hands it to
        // TaskExecutor instead of calling the callback directly.
        TaskExecutor.execute(new MessageCallbackTask(this, uPSNotificationMessage));
    }

    /**
     * Copies each entry with a non-null key as a string extra. Null entries and null keys are
     * skipped, null values are kept, and a null map leaves the intent unchanged. Returns the same
     * intent so callers can chain it.
     */
    private static Intent addExtras(Intent intent, Map<String, String> map) {
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }
}
