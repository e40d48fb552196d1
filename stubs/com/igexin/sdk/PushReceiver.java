// Stand-in for the Getui (igexin) SDK's PushReceiver (the SDK is not served): the receiver the app declares for the SDK.
package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
