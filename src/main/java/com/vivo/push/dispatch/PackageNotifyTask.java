/*
 * Handles a package notification by logging the app's package name and then resetting the state
 * held by StateManager for this context.
 */
package com.vivo.push.dispatch;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StateManager;

final class PackageNotifyTask extends BaseNotifyHandler {
    public PackageNotifyTask(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern());
        builder.append(this.context.getPackageName());
        Logger.d(StringDecoder._se_v1("").intern(), builder.toString());
        // The reset always runs, and the incoming command's contents are never read.
        StateManager.getInstance(this.context).reset();
    }
}
