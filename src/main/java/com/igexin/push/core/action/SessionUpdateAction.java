/*
 * Applies a session message from the server to the shared PushConfig state, then sends a fresh
 * batch through the registry's message sender. A changed sequence number marks the session not
 * ready. It then either adopts the new sequence, key and token and flushes the settings store, or,
 * when key or token is missing, passes the sequence to the settings store as the client id. Every
 * session message, changed or not, ends in a connection prepare and a batch send.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.CoreRegistry;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.SessionMessage;

public final class SessionUpdateAction extends BaseHandler {
    private static final String TAG = "";

    @Override
    public final boolean isAsync() {
        return false;
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object obj) {
        if (obj instanceof SessionMessage) {
            SessionMessage sessionMessage = (SessionMessage) obj;
            // The last auth time is cleared on every session message, before the sequence
            // comparison.
            PushConfig.lastAuthTime = 0L;
            DebugLog.log(StringDecoder._se_v1("").intern() + sessionMessage.sequence + StringDecoder._se_v1("").intern() + PushConfig.sequence);
            DebugLog.log(StringDecoder._se_v1("").intern() + sessionMessage.sessionKey + StringDecoder._se_v1("").intern() + sessionMessage.sessionToken);
            // Example: stored sequence 5 and message sequence 7 enter this branch; a message
            // carrying 5 again skips straight to the batch send.
            if (sessionMessage.sequence != PushConfig.sequence) {
                PushConfig.sessionReady = false;
                long previousSequence = PushConfig.sequence;
                String separator = StringDecoder._se_v1("").intern();
                String suffix = StringDecoder._se_v1("").intern();
                DebugLog.log(StringDecoder._se_v1("").intern() + PushConfig.sequence + separator + sessionMessage.sequence + suffix);
                String oldSessionKey = PushConfig.sessionKey;
                DebugLog.log(StringDecoder._se_v1("").intern() + PushConfig.sessionKey + separator + sessionMessage.sessionKey + suffix);

                if (!TextUtils.isEmpty(sessionMessage.sessionKey) && !TextUtils.isEmpty(sessionMessage.sessionToken)) {
                    SettingsStore settingsStore = SettingsStore.getInstance();
                    String sessionKey = sessionMessage.sessionKey;
                    String sessionToken = sessionMessage.sessionToken;
                    PushConfig.sequence = sessionMessage.sequence;
                    PushConfig.sessionToken = sessionToken;
                    PushConfig.sessionKey = sessionKey;
                    settingsStore.flushToServer();
                } else {
                    // In this branch PushConfig.sequence, key and token keep their old values.
                    SettingsStore.getInstance().setClientId(sessionMessage.sequence);
                }
                // The counter is reset only when the sequence changed.
                PushConfig.counter = 0L;
            }

            DebugLog.log(StringDecoder._se_v1("").intern() + PushConfig.sequence + StringDecoder._se_v1("").intern() + PushConfig.sessionKey + StringDecoder._se_v1("").intern() + PushConfig.sessionToken);
            ConnectionManager.prepare();
            BatchPacket batch = ConnectionManager.createBatch();
            // The send key is a fixed prefix joined to the batch timestamp.
            CoreRegistry.RegistryHolder.getInstance().messageSender.send(StringDecoder._se_v1("").intern() + batch.timestamp, batch, true);
        }
        return true;
    }

    @Override
    public final void release() {
    }
}
