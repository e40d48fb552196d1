// Stand-in for the Meizu push SDK's PlatformMessageSender (the SDK is not served): sends a task's status to the Meizu receiver
// of the target package, under the names RegisterStatusHandler and SubAliasStatusHandler read (the tree's hidden strings).
package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.action.AbstractMessageHandler;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PlatformMessageSender {

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    public static void a(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, StringDecoder._se_v1("").intern(), status);
    }

    private static void send(Context context, String packageName, String method, BasicPushStatus status) {
        Intent intent = new Intent(StringDecoder._se_v1("").intern());
        intent.setPackage(packageName);
        String receiver = MzSystemUtils.findReceiver(context, MzPushMessageReceiver.ACTION_MESSAGE, packageName);
        if (!TextUtils.isEmpty(receiver)) {
            intent.setClassName(packageName, receiver);
        }
        intent.putExtra(AbstractMessageHandler.EXTRA_METHOD, method);
        intent.putExtra(StringDecoder._se_v1("").intern(), status);
        context.sendBroadcast(intent);
    }
}
