/*
 * Builds a CommandMode from an intent whose command type is 4105, decoding each extra through
 * IntentExtras; every other type yields null so other parsers can claim it.
 */
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.message.CommandMode;
import com.heytap.mcssdk.utils.IntentExtras;
import com.heytap.mcssdk.utils.Logger;
import com.heytap.msp.push.mode.BaseMode;

public class CommandParser extends AbstractModeParser {

    @Override
    public BaseMode parse(Context context, int commandType, Intent intent) {
        if (4105 == commandType) {
            return parseIntent(intent, commandType);
        }
        return null;
    }

    @Override
    public BaseMode parseIntent(Intent intent, int commandType) {
        // Any exception, such as a NumberFormatException from a result or error code that is not a
        // valid integer, is logged, and the whole parse returns null rather than a partly filled
        // mode.
        try {
            CommandMode commandMode = new CommandMode();
            // The two integer fields are parsed first, so a bad number stops the parse before any
            // string field is set.
            commandMode.setResultCode(Integer.parseInt(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            commandMode.setErrorCode(Integer.parseInt(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern()))));
            commandMode.setAlias(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setAppKey(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setAppPackage(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));
            commandMode.setTopic(IntentExtras.decode(intent.getStringExtra(StringDecoder._se_v1("").intern())));

            Logger.debug(StringDecoder._se_v1("").intern() + commandMode.toString());
            return commandMode;
        } catch (Exception e) {
            Logger.debug(StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }
}
