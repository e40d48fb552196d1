// Stand-in for the vivo push SDK's command dispatch (the SDK is not served): turns an intent of the push service into its command and
// runs the matching task with the app's callback; runs the client task for a command the app sends.
package com.vivo.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.BaseTask;
import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.PushManager;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ConfigCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.command.NotificationItemCommand;
import com.vivo.push.command.PageCommand;
import com.vivo.push.command.StatusCommand;
import com.vivo.push.command.StringCommand;
import com.vivo.push.command.StringListResultCommand;
import com.vivo.push.command.SyncCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.Logger;

public final class CommandDispatcher {
    private static final String TAG = "CommandDispatcher";
    // Types of the alias/topic and tag/alias results (StringListResultCommand takes its type; numbers chosen for this stand-in).
    public static final int TYPE_SUBSCRIPTION = 10;
    public static final int TYPE_TAG_ALIAS = 11;

    private CommandDispatcher() {
    }

    /** Sends a command of the app to the push service through the client task. */
    public static void send(PushCommand command) {
        new ClientCommandHandler(command).run();
    }

    /** Runs a command the push service sent: builds it from the intent, then runs its task with the app's callback. */
    public static void receive(Context context, Intent intent, PushMessageCallback callback) {
        PushManager.getInstance().init(context);
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            Logger.error(TAG, "no command in " + intent);
            return;
        }
        CommandBundle bundle = new CommandBundle(extras.getString(PushCommand.KEY_PACKAGE), context.getPackageName(), extras);
        PushCommand command = createCommand(bundle.getInt(PushCommand.KEY_COMMAND, -1));
        if (command == null) {
            Logger.error(TAG, "unknown command " + bundle.getInt(PushCommand.KEY_COMMAND, -1));
            return;
        }
        command.readFromBundle(bundle);
        BaseTask task = createTask(command);
        if (task == null) {
            return;
        }
        if (task instanceof BaseNotifyHandler) {
            ((BaseNotifyHandler) task).setCallback(callback);
        }
        task.run();
    }

    private static PushCommand createCommand(int type) {
        switch (type) {
            case 3:
                return new UnvarnishedCommand();
            case 4:
                return new NotificationItemCommand();
            case 5:
                return new NotificationClickCommand();
            case 7:
                return new ConfigCommand();
            case 9:
                return new SyncCommand();
            case TYPE_SUBSCRIPTION:
            case TYPE_TAG_ALIAS:
                return new StringListResultCommand(type);
            case 12:
                return new StatusCommand();
            case 20:
                return new LongValueCommand();
            case 2008:
                return new StringCommand();
            case 2016:
                return new PageCommand();
            default:
                return null;
        }
    }

    private static BaseTask createTask(PushCommand command) {
        switch (command.getCommandType()) {
            case 3:
                return new PushCommandTask(command);
            case 4:
                return new NotificationTask(command);
            case 5:
                return new SkipHandler(command);
            case 7:
                // the client config the push service sets: the public key and whether to verify signatures
                ConfigCommand config = (ConfigCommand) command;
                ClientConfigManagerImpl clientConfig = ClientConfigManagerImpl.getInstance(PushManager.getInstance().getContext());
                clientConfig.setPublicKey(config.getPublicKey());
                clientConfig.setVerifySignature(config.isVerifySignature());
                return null;
            case 9:
                return new PackageNotifyTask(command);
            case TYPE_SUBSCRIPTION:
                return new SubscriptionTask(command);
            case TYPE_TAG_ALIAS:
                return new TagAliasHandler(command);
            case 12:
                return new ComponentSwitchTask(command);
            case 20:
                return new NotifyRepealHandler(command);
            case 2008:
                // the reg id the push service sends back
                PushManager.getInstance().setRegId(((StringCommand) command).getValue());
                return null;
            case 2016:
                return new CountReporter(command);
            default:
                return null;
        }
    }
}
