/*
 * Checks an incoming notification command and hands accepted ones to a NotificationRunnable on the
 * UI thread. execute rejects apps that do not support push with event 2101. For supported apps it
 * sends a TokenCommand carrying the message timestamp, then reports 1020 if push is disabled or
 * 1021 if a required signature check fails. The static accessors return the inherited context so
 * NotificationRunnable and NotificationCallback can reach it.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ExtrasCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatsUtils;

import java.util.HashMap;

public final class NotificationTask extends BaseNotifyHandler {
    public NotificationTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Each of these accessors returns the same inherited context; they differ only in which call
     * site in NotificationRunnable or NotificationCallback uses them.
     */
    public static Context arrivedContext(NotificationTask task) {
        return task.context;
    }

    public static Context arrivedLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context arrivedClientLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context arrivedReportContext(NotificationTask task) {
        return task.context;
    }

    public static Context arrivedReportPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context statusLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context statusClientLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context statusReportContext(NotificationTask task) {
        return task.context;
    }

    public static Context statusReportPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context loaderContext(NotificationTask task) {
        return task.context;
    }

    public static Context allowNetContext(NotificationTask task) {
        return task.context;
    }

    public static Context successReportContext(NotificationTask task) {
        return task.context;
    }

    public static Context successReportPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context failureReportContext(NotificationTask task) {
        return task.context;
    }

    public static Context failureReportPackageContext(NotificationTask task) {
        return task.context;
    }

    public static Context mobileNetLogContext(NotificationTask task) {
        return task.context;
    }

    public static Context networkInfoContext(NotificationTask task) {
        return task.context;
    }

    public static Context bigPicLogContext(NotificationTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        String tag = StringDecoder._se_v1("").intern();
        // A null command is logged and dropped before any cast, token or report.
        if (pushCommand == null) {
            Logger.error(tag, "");
            return;
        }
        // The enable flag is read up front but consulted only after the TokenCommand has been
        // sent.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) pushCommand;
        boolean isSupported = AppUtils.isPushSupported(this.context, this.context.getPackageName());
        String appIdKey = StringDecoder._se_v1("").intern();
        String messageIdKey = StringDecoder._se_v1("").intern();
        // Unsupported apps return from this branch without the TokenCommand, unlike every later
        // path.
        if (!isSupported) {
            ExtrasCommand extrasCommand = new ExtrasCommand(2101L);
            HashMap<String, String> extras = new HashMap<>();
            // Every report built in this method has the same shape: the timestamp under one key
            // and the app id under another, the latter only when it is non-empty.
            extras.put(messageIdKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            extrasCommand.setExtras(extras);
            PushManager.getInstance().sendCommand(extrasCommand);
            return;
        }
        // Sent for every supported message, whether push is then found disabled, the signature
        // fails or the item is missing.
        PushManager.getInstance().sendCommand(new TokenCommand(String.valueOf(notificationItemCommand.getTimestamp())));
        Logger.debug(tag, StringDecoder._se_v1("").intern() + this.context.getPackageName() + StringDecoder._se_v1("").intern() + isEnablePush);
        if (!isEnablePush) {
            ExtrasCommand extrasCommand = new ExtrasCommand(1020L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            extrasCommand.setExtras(extras);
            PushManager.getInstance().sendCommand(extrasCommand);
        } else if (PushManager.getInstance().shouldVerifySignature() && !verifySignature(AppUtils.getPublicKey(this.context), notificationItemCommand.getJson(), notificationItemCommand.getName())) {
            ExtrasCommand extrasCommand = new ExtrasCommand(1021L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(notificationItemCommand.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            extrasCommand.setExtras(extras);
            PushManager.getInstance().sendCommand(extrasCommand);
        } else {
            InsideNotificationItem item = notificationItemCommand.getItem();
            if (item != null) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                Logger.debug(tag, StringDecoder._se_v1("").intern() + targetType + StringDecoder._se_v1("").intern() + tragetContent);
                // execute returns at once; the arrival callback, status check and image loading
                // happen later on the UI thread.
                TaskExecutor.runOnUiThread(new NotificationRunnable(this, item, notificationItemCommand));
                return;
            }
            // A command without an item is logged, warned to the client with its timestamp, and
            // reported as 1027 through reportMessage rather than through an ExtrasCommand.
            Logger.error(tag, StringDecoder._se_v1("").intern());
            Logger.warnToClient(this.context, StringDecoder._se_v1("").intern() + notificationItemCommand.getTimestamp());
            StatsUtils.reportMessage(this.context, notificationItemCommand.getTimestamp(), 1027L);
        }
    }

    /**
     * Implemented by NotificationCallback, which NotificationRunnable hands to the ImageLoader it
     * creates.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
