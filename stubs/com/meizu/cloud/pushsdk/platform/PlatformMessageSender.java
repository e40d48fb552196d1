// Stand-in for the Meizu push SDK's PlatformMessageSender (the SDK is not served): broadcasts a status to the push receiver of the target package.
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

public class PlatformMessageSender {
    public static final String ACTION_RECEIVE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String EXTRA_METHOD = "method";
    public static final String METHOD_REGISTER_STATUS = "register_status";
    public static final String METHOD_SUB_ALIAS_STATUS = "sub_alias_status";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, METHOD_REGISTER_STATUS, status);
    }

    public static void a(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, METHOD_SUB_ALIAS_STATUS, status);
    }

    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent(ACTION_RECEIVE);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_METHOD, method);
        intent.putExtra(method, status);
        context.sendBroadcast(intent);
    }
}
