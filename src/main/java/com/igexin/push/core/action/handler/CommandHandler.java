/*
 * When the JSON command field holds the expected value, stores another field of it as the channel
 * in SettingsStore. If PushConfig.secretKey is set, it then asks CommandDispatcher to report
 * statistics. Any exception is swallowed and true is returned.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.core.storage.SettingsStore;

import org.json.JSONObject;

public final class CommandHandler extends BaseHandler {
    private static final String emptyValue = "";

    @Override
    public final boolean handle(Object obj, JSONObject dataObj) {
        String keyCmd = StringDecoder.decode("").intern();
        try {
            if (dataObj.has(keyCmd) && dataObj.getString(keyCmd).equals(StringDecoder.decode("").intern())) {
                SettingsStore.getInstance().setChannel(dataObj.getString(StringDecoder.decode("").intern()));

                // Without a secret key the channel is still saved, but nothing is reported.
                if (PushConfig.secretKey != null) {
                    CommandDispatcher.getInstance().reportStatistics();
                }
            }
        } catch (Exception ignored) {}
        return true;
    }
}
