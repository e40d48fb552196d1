// Stand-in for the Getui (igexin) SDK's handler of report acks (the SDK is not served): drops the acknowledged message record.
package com.igexin.push.core.handler.report;

import com.igexin.push.core.handler.BaseHandler;
import com.igexin.push.core.storage.RecordStore;
import com.igexin.push.message.AckPacket2;

public final class ReportHandler extends BaseHandler {
    @Override
    public boolean handle(Object obj) {
        if (obj instanceof AckPacket2) {
            AckPacket2 ack = (AckPacket2) obj;
            RecordStore.getInstance().deleteRecord(ack.messageNumber, true);
            return true;
        }
        return false;
    }
}
