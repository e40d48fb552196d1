// Stand-in for the Getui (igexin) SDK's OPPO callbacks (the SDK is not served): hears the OPPO push SDK's command results
// (logged: the Getui server they would be reported to is not rebuilt) and hands its messages to the app in the Getui broadcast.
package com.igexin.assist.control.oppo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.igexin.sdk.PushManager;

public class OppoPushCallback implements ICallBackResultService, IDataMessageCallBackService {
    public static final String TAG = "Assist_OP";

    @Override
    public void onRegister(int responseCode, String registerID) {
        Log.d(TAG, "onRegister " + responseCode + " " + registerID);
    }

    @Override
    public void onUnRegister(int responseCode) {
        Log.d(TAG, "onUnRegister " + responseCode);
    }

    @Override
    public void onSetPushTime(int responseCode, String pushTime) {
        Log.d(TAG, "onSetPushTime " + responseCode + " " + pushTime);
    }

    @Override
    public void onGetPushStatus(int responseCode, int status) {
        Log.d(TAG, "onGetPushStatus " + responseCode + " " + status);
    }

    @Override
    public void onGetNotificationStatus(int responseCode, int status) {
        Log.d(TAG, "onGetNotificationStatus " + responseCode + " " + status);
    }

    @Override
    public void onError(int errorCode, String message) {
        Log.e(TAG, "onError " + errorCode + " " + message);
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
        Intent intent = PushManager.createBroadcastIntent();
        intent.putExtra("taskid", message.getTaskID());
        intent.putExtra("messageid", message.getMessageID());
        intent.putExtra("payload", message.getContent());
        context.sendBroadcast(intent);
    }
}
