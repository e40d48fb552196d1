/*
 * Turns broadcast intents into Handler messages. onReceive wraps the intent in a SafeIntent,
 * matches its action against three fixed action strings, and forwards the intent's extras Bundle
 * as the obj of a Message whose what is 101, 102 or 103 by matched action. Intents that are null,
 * carry no extras or match no action are dropped without sending anything.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.ui.SafeIntent;

/**
 * 消息接收转发类
 *
 */
public class MessageReceiver extends BroadcastReceiver {
    /* 自定义消息Handler */
    public Handler handler;

    /**
     * The handler must be non-null before a matching broadcast arrives, since onReceive calls
     * sendMessage on it without a check.
     */
    public MessageReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle downLoadMsgData = safeIntent.getExtras();
            if (downLoadMsgData == null) {
                return;
            }
            // A fresh Message is built per broadcast, and the receiving Handler tells the three
            // cases apart only by what.
            Message msg = new Message();
            msg.what = 101;
            msg.obj = downLoadMsgData;
            handler.sendMessage(msg);
        } else if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle msgData = safeIntent.getExtras();
            if (msgData == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 102;
            msg.obj = msgData;
            handler.sendMessage(msg);
        } else if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle msgData = safeIntent.getExtras();
            if (msgData == null) {
                return;
            }
            Message msg = new Message();
            msg.what = 103;
            msg.obj = msgData;
            handler.sendMessage(msg);
        }
    }
}
