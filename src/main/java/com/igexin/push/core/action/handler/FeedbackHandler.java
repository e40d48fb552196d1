/*
 * Turns a matching feedback command in JSON into notifications. It reads a client id, task id,
 * message id, content and a timestamp, logs the ids, and delivers them in up to two ways. A Bundle
 * carrying a FeedbackCmdMessage goes to PushManager.sendMessage only when the client id equals
 * PushConfig.clientId. A broadcast Intent holding the same fields as extras is sent through
 * PushConfig.context whenever the action matches. An exception at any step, such as a missing
 * field, silently stops the rest, and true is returned.
 */
package com.igexin.push.core.action.handler;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends BaseHandler {
    @Override
    public final boolean handle(Object obj, JSONObject dataObj) {
        // The same key strings are used both to read the JSON and to name the broadcast extras, so
        // the broadcast carries each field under its JSON name.
        String timeField = StringDecoder.decode("").intern();
        String contentField = StringDecoder.decode("").intern();
        String msgIdField = StringDecoder.decode("").intern();
        String taskIdField = StringDecoder.decode("").intern();
        String clientIdField = StringDecoder.decode("").intern();
        String actionField = StringDecoder.decode("").intern();
        try {
            if (dataObj.has(actionField) && dataObj.getString(actionField).equals(StringDecoder.decode("").intern())) {
                String clientId = dataObj.getString(clientIdField);
                String taskId = dataObj.getString(taskIdField);
                String msgId = dataObj.getString(msgIdField);
                String content = dataObj.getString(contentField);
                // getLong throws if the time field is absent or not numeric, which skips both
                // deliveries.
                long timestamp = dataObj.getLong(timeField);

                DebugLog.log(StringDecoder.decode("").intern() + clientId + StringDecoder.decode("").intern() + taskId + StringDecoder.decode("").intern() + msgId);

                PushManager pushManager = PushManager.getInstance();
                // Feedback addressed to this client is also handed over as a message
                String currentClientId = PushConfig.clientId;
                if (currentClientId != null && currentClientId.equals(clientId)) {
                    Bundle message = new Bundle();
                    // The message Bundle reuses the action key with code 10010, while the
                    // FeedbackCmdMessage inside it carries 10006, the same code the broadcast
                    // uses.
                    message.putInt(actionField, 10010);
                    message.putSerializable(StringDecoder.decode("").intern(),
                            new FeedbackCmdMessage(taskId, msgId, content, timestamp, 10006));
                    pushManager.sendMessage(message);
                }

                Intent broadcast = PushManager.createBroadcastIntent();
                Bundle extras = new Bundle();
                extras.putInt(actionField, 10006);
                extras.putString(clientIdField, clientId);
                extras.putString(taskIdField, taskId);
                extras.putString(msgIdField, msgId);
                extras.putString(contentField, content);
                extras.putLong(timeField, timestamp);
                broadcast.putExtras(extras);
                PushConfig.context.sendBroadcast(broadcast);
            }
        } catch (Exception ignored) {}
        return true;
    }
}
