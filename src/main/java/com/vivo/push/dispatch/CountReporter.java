/*
 * Copies a paging command's count and offset into the shared metrics logger singleton, each as an
 * int under its own decoded key.
 */
package com.vivo.push.dispatch;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushCommand;
import com.vivo.push.command.PageCommand;
import com.vivo.push.util.MetricsLogger;

public final class CountReporter extends BaseNotifyHandler {
    public CountReporter(PushCommand pushCommand) {
        super(pushCommand);
    }

    @Override
    public final void execute(PushCommand pushCommand) {
        // Any command that is not a PageCommand throws ClassCastException here, before either
        // value is stored.
        PageCommand pageCommand = (PageCommand) pushCommand;
        int count = pageCommand.getCount();
        int offset = pageCommand.getOffset();
        MetricsLogger.getInstance().putInt(StringDecoder._se_v1("").intern(), count);
        MetricsLogger.getInstance().putInt(StringDecoder._se_v1("").intern(), offset);
    }
}
