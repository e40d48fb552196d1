/*
 * Processes an UnvarnishedCommand. It sends a TokenCommand with the command's timestamp first,
 * then reports event 1020 when push is disabled or 1021 when a required signature check fails,
 * each with the timestamp and any app id as extras. An accepted command with a message is handed
 * to an UnvarnishedMessageRunnable on a background thread, and a missing message is only logged.
 */
package com.vivo.push.dispatch;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.command.ExtrasCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

import java.util.HashMap;

final class PushCommandTask extends BaseNotifyHandler {
    public PushCommandTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    /**
     * Exposes the inherited context to code that holds a task instance.
     */
    public static Context getContext(PushCommandTask task) {
        return task.context;
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // No null check precedes the cast, so the command must be non-null, since getTimestamp is
        // called on it right away.
        UnvarnishedCommand unvarnishedCommand = (UnvarnishedCommand) pushCommand;
        // The TokenCommand goes out before any check, and there is no push-support check here, so
        // every command sends one.
        PushManager.getInstance().sendCommand(new TokenCommand(String.valueOf(unvarnishedCommand.getTimestamp())));
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        String appIdKey = StringDecoder._se_v1("").intern();
        String messageIdKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (!isEnablePush) {
            Logger.debug(tag, StringDecoder._se_v1("").intern() + pushCommand + "");
            ExtrasCommand extrasCommand = new ExtrasCommand(1020L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(unvarnishedCommand.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            extrasCommand.setExtras(extras);
            PushManager.getInstance().sendCommand(extrasCommand);
        } else if (PushManager.getInstance().shouldVerifySignature() && !verifySignature(AppUtils.getPublicKey(this.context), unvarnishedCommand.getJsonMessage(), unvarnishedCommand.getName())) {
            ExtrasCommand extrasCommand = new ExtrasCommand(1021L);
            HashMap<String, String> extras = new HashMap<>();
            extras.put(messageIdKey, String.valueOf(unvarnishedCommand.getTimestamp()));
            String appId = AppUtils.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                extras.put(appIdKey, appId);
            }
            extrasCommand.setExtras(extras);
            PushManager.getInstance().sendCommand(extrasCommand);
        } else {
            UnvarnishedMessage message = unvarnishedCommand.getMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                Logger.debug(tag, StringDecoder._se_v1("").intern() + targetType + StringDecoder._se_v1("").intern() + tragetContent);
                // Runs on a background thread, whereas NotificationTask posts its runnable to the
                // UI thread; execute does not wait for it.
                TaskExecutor.runInBackground(new UnvarnishedMessageRunnable(this, message));
                return;
            }
            // A null message ends here with only an error log and no statistics report.
            Logger.error(tag, "");
        }
    }
}
