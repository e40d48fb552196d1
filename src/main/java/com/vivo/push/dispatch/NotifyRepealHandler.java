/*
 * Withdraws a posted notification, identified by the command's id, when a repeal command arrives.
 * When the push manager requires signature checks, the command's id string and name are verified
 * against the app's public key. On failure, an ExtrasCommand of type 1021 carrying the timestamp
 * and, if available, the app signature is sent back, and nothing is removed. Otherwise the
 * notification is repealed and the result is logged: a success is recorded as statistic 1031 and a
 * failure is uploaded as a log.
 */
package com.vivo.push.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushManager;
import com.vivo.push.PushCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;
import com.vivo.push.util.StatsUtils;
import com.vivo.push.command.ExtrasCommand;
import com.vivo.push.command.LongValueCommand;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;

final class NotifyRepealHandler extends BaseNotifyHandler {
    public NotifyRepealHandler(PushCommand command) {
        super(command);
    }

    @Override
    public final void execute(PushCommand command) {
        String tag = StringDecoder._se_v1("").intern();
        // The cast assumes every command routed here is a LongValueCommand; any other type throws
        // a ClassCastException.
        LongValueCommand longValueCommand = (LongValueCommand) command;
        if (PushManager.getInstance().shouldVerifySignature() && !verifySignature(AppUtils.getPublicKey(this.context), longValueCommand.getIdString(), longValueCommand.getName())) {
            Logger.debug(tag, StringDecoder._se_v1("").intern());
            ExtrasCommand extrasCommand = new ExtrasCommand(1021L);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(longValueCommand.getTimestamp()));
            String sign = AppUtils.getAppSignature(this.context, this.context.getPackageName());
            // An empty or missing signature is left out of the extras rather than sent as an empty
            // value.
            if (!TextUtils.isEmpty(sign)) {
                params.put(StringDecoder._se_v1("").intern(), sign);
            }
            extrasCommand.setExtras(params);
            PushManager.getInstance().sendCommand(extrasCommand);
            return;
        }
        boolean success = NotifyAdapterUtil.repealNotifyById(this.context, longValueCommand.getId());
        Logger.debug(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(longValueCommand.getId()).append(StringDecoder._se_v1("").intern()).append(success).toString());
        // Only the success path records statistic 1031. A failed repeal is reported through
        // uploadLog and records no statistic.
        if (success) {
            Logger.saveLog(this.context, new StringBuilder(StringDecoder._se_v1("").intern()).append(longValueCommand.getId()).toString());
            StatsUtils.record(this.context, longValueCommand.getId(), 1031L);
            return;
        }
        Logger.debug(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(longValueCommand.getId()).toString());
        Logger.uploadLog(this.context, new StringBuilder(StringDecoder._se_v1("").intern()).append(longValueCommand.getId()).toString());
    }
}
