// Stand-in for the vivo push SDK's CommandSender (the SDK is not served): hands a command to the SDK's sender in com.vivo.push.a.a,
// to the push service or, signed, to a named package.
package com.vivo.push.sender;

import android.content.Context;

import com.vivo.push.PushCommand;

public final class CommandSender {
    private CommandSender() {
    }

    public static void send(Context context, String packageName, PushCommand command) {
        com.vivo.push.a.a.a(context, packageName, command);
    }

    public static void send(Context context, PushCommand command, String targetPackage) {
        com.vivo.push.a.a.a(context, command, targetPackage);
    }
}
