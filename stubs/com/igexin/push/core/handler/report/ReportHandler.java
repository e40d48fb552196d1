// Stand-in for the Getui (igexin) SDK's handler of server acks (the SDK is not served): drops the acknowledged message
// record and hands the ack's JSON to the JSON command handlers (alias, unbind alias, feedback, command).
package com.igexin.push.core.handler.report;

import com.igexin.push.core.action.handler.AliasHandler;
import com.igexin.push.core.action.handler.CommandHandler;
import com.igexin.push.core.action.handler.FeedbackHandler;
import com.igexin.push.core.action.handler.UnbindAliasHandler;
import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.core.storage.RecordStore;
import com.igexin.push.message.PayloadAckPacket;

import org.json.JSONObject;

public final class ReportHandler extends BaseHandler {
    private final com.igexin.push.core.action.handler.BaseHandler[] commands = {
            new AliasHandler(), new UnbindAliasHandler(), new FeedbackHandler(), new CommandHandler()};

    @Override
    public boolean handle(Object obj) {
        if (obj instanceof PayloadAckPacket) {
            PayloadAckPacket ack = (PayloadAckPacket) obj;
            RecordStore.getInstance().deleteRecord(ack.messageNumber, true);
            if (ack.payload instanceof String) {
                try {
                    JSONObject json = new JSONObject((String) ack.payload);
                    for (com.igexin.push.core.action.handler.BaseHandler command : commands) {
                        command.handle(ack, json);
                    }
                } catch (Exception ignored) {
                }
            }
            return true;
        }
        return false;
    }
}
