/*
 * Handles an outgoing client command before it is forwarded to the app described by the device's
 * app info. It first stops on a missing context or command, then runs type-specific checks:
 * commands 2002 to 2005 are validated and may record an alias timeout code and stop, 2009 syncs
 * the debug flag and may clear caches, and 2011 sets the debug flag from the command's code. After
 * that, a missing app info ends the call, while a blocked app has its command replaced by an
 * AckCommand. The resulting command is sent through CommandSender with the app's package name.
 */
package com.vivo.push.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.PushManager;
import com.vivo.push.util.Logger;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.CommandValidator;
import com.vivo.push.util.PreferenceStore;
import com.vivo.push.BaseTask;
import com.vivo.push.PushCommand;
import com.vivo.push.command.AckCommand;
import com.vivo.push.command.BaseCommand;
import com.vivo.push.command.IntCommand;
import com.vivo.push.model.AppInfo;
import com.vivo.push.sender.CommandSender;

/**
 * Runs as a BaseTask built around one PushCommand, and execute receives the command to handle.
 */
final class ClientCommandHandler extends BaseTask {
    public ClientCommandHandler(PushCommand command) {
        super(command);
    }

    @Override
    public final void execute(PushCommand command) {
        // The task's context is checked before any lookup, because getAppInfo and CommandSender
        // both need it.
        Context context = this.context;
        String prefix = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        if (context == null) {
            Logger.debug(tag, new StringBuilder(prefix).append(command).append(StringDecoder._se_v1("").intern()).toString());
            return;
        } else if (command == null) {
            Logger.debug(tag, StringDecoder._se_v1("").intern());
            return;
        } else {
            // The app info is looked up once and reused by both the per-type checks and the
            // missing or blocked checks after the switch.
            AppInfo clientConfigAdapter = AppUtils.getAppInfo(context);
            switch (command.getCommandType()) {
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // A null or blocked app info records code 1005 but only breaks out of the
                    // switch. The checks after the switch then either log and return, or record
                    // code 1004 and send an AckCommand.
                    if (clientConfigAdapter == null || clientConfigAdapter.isBlocked()) {
                        PushManager.getInstance().setAliasTimeout(((BaseCommand) command).getAlias(), 1005);
                        break;
                    }
                    // Zero means the command passed. Any other value is stored as the alias
                    // timeout code, and the command is then not sent at all.
                    int timeoutCode = CommandValidator.validate((BaseCommand) command);
                    if (timeoutCode != 0) {
                        PushManager.getInstance().setAliasTimeout(((BaseCommand) command).getAlias(), timeoutCode);
                        return;
                    }
                    break;
                case 2009:
                    Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                    // Caches are cleared only when the config reports debug on; otherwise 2009
                    // just updates the debug flag.
                    if (Logger.isDebug()) {
                        PushManager.getInstance().clearAllCache();
                        PreferenceStore task = new PreferenceStore();
                        task.init(this.context, StringDecoder._se_v1("").intern());
                        task.clear();
                        PreferenceStore task2 = new PreferenceStore();
                        task2.init(this.context, StringDecoder._se_v1("").intern());
                        task2.clear();
                        // Push state is cleared only when the client is not registered.
                        if (!PushManager.getInstance().isRegistered()) {
                            ClientConfigManagerImpl.getInstance(this.context).clearPush();
                            break;
                        }
                    }
                    break;
                case 2011:
                    Logger.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((IntCommand) command).getCode()));
                    break;
            }
            if (clientConfigAdapter == null) {
                Logger.debug(tag, new StringBuilder(prefix).append(command).append(StringDecoder._se_v1("").intern()).toString());
                return;
            }
            String pkgName = clientConfigAdapter.getPackageName();
            if (clientConfigAdapter.isBlocked()) {
                // The cast sits in a try block because commands of any type reach this point. A
                // failed cast must not stop the ack from being sent.
                try {
                    PushManager.getInstance().setAliasTimeout(((BaseCommand) command).getAlias(), 1004);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The app receives an AckCommand in place of the original command.
                command = new AckCommand();
                Logger.debug(tag, new StringBuilder(prefix).append(command).append(StringDecoder._se_v1("").intern()).toString());
            }
            CommandSender.send(this.context, pkgName, command);
            return;
        }
    }
}
