/*
 * Handles a JSON command that binds an alias. When the command field holds the expected value, it
 * passes two other fields of the JSON to PushManager.bindAlias. Each call logs its input first and
 * returns true whatever happens.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.config.SdkConfig;
import com.igexin.sdk.PushManager;

import org.json.JSONObject;

public final class AliasHandler extends BaseHandler {
    private static final String logPrefix = SdkConfig.tag + StringDecoder.decode("").intern();

    @Override
    public final boolean handle(Object obj, JSONObject dataObj) {
        String keyCmd = StringDecoder.decode("").intern();
        DebugLog.log(logPrefix + StringDecoder.decode("").intern() + dataObj);

        try {
            // has() guards only the command field. Either getString below throws when its field is
            // absent, and the catch then logs the error and skips the bind.
            if (dataObj.has(keyCmd) && dataObj.getString(keyCmd).equals(StringDecoder.decode("").intern())) {
                PushManager.getInstance().bindAlias(dataObj.getString(StringDecoder.decode("").intern()), dataObj.getString(StringDecoder.decode("").intern()));
            }
        } catch (Exception e) {
            DebugLog.log(logPrefix + StringDecoder.decode("").intern() + e.toString());
        }
        return true;
    }
}
