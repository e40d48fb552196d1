/*
 * Delivers push commands (o objects) to another package through Intents. One public entry point
 * targets either a push package or an app that must expose a matching broadcast receiver, and it
 * attaches the serialized command plus values produced by crypto and util helpers. The other first
 * tries a connected b_2 client and falls back to an Intent when that client is not connected or
 * rejects the bundle. Both Intent paths end in the private helper that starts a service and falls
 * back to a broadcast.
 */
package com.vivo.push.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.a_2;
import com.vivo.push.b_2;
import com.vivo.push.crypto.d;
import com.vivo.push.o;
import com.vivo.push.util.p;
import com.vivo.push.util.t;
import com.vivo.push.util.u;

import java.util.List;

public final class a {

    /**
     * Requires a non-null context, otherwise it logs and throws; if startService fails, the
     * explicit component is cleared so the same intent goes out as a broadcast matched by action
     * and package.
     */
    private static void a(Context context, Intent intent) throws Exception {
        String tag = StringDecoder.decode("").intern();
        if (context == null) {
            p.d(tag, StringDecoder.decode("").intern());
            throw new Exception(StringDecoder.decode("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            // Fall back to a broadcast when the service cannot be started
            p.a(tag, StringDecoder.decode("").intern(), e);
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    public static void a(Context context, o command, String pkgName) {
        String value = StringDecoder.decode("").intern();
        String errorMessage = StringDecoder.decode("").intern();
        try {
            // Whether the target is a push package picks both the action and the class name set
            // below.
            boolean isPushPackage = t.d(context, pkgName);
            String action;
            if (isPushPackage) {
                action = StringDecoder.decode("").intern();
            } else {
                action = StringDecoder.decode("").intern();
            }
            // An empty package name is reported and thrown, and the outer catch turns that into a
            // log entry, so callers see no exception.
            if (TextUtils.isEmpty(pkgName)) {
                p.c(context, errorMessage);
                throw new Exception(errorMessage);
            }
            // Non-push targets must have at least one receiver for the action, otherwise nothing
            // is sent.
            if (!isPushPackage && !a(context, action, pkgName)) {
                return;
            }
            // A command without a package name is stamped with the caller's package before it is
            // serialized.
            if (TextUtils.isEmpty(command.a())) {
                command.a(context.getPackageName());
            }
            Intent intent = new Intent();
            intent.setFlags(1048576);
            if (!TextUtils.isEmpty(action)) {
                intent.setAction(action);
            }
            intent.setPackage(pkgName);
            String className = isPushPackage ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
            intent.setClassName(pkgName, className);
            intent.putExtra(StringDecoder.decode("").intern(), com.vivo.push.util.a.a(context).a(value));
            // The command writes its own fields into the intent between the first extra and the
            // remaining ones.
            command.b(intent);
            intent.putExtra(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            intent.putExtra(StringDecoder.decode("").intern(), d.a(context).a().a(value));
            intent.putExtra(StringDecoder.decode("").intern(), u.a(d.a(context).a().a()));
            // Failures from here, including a null context, are caught and logged below.
            a(context, intent);
        } catch (Exception e) {
            p.a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
    }

    public static void a(Context context, String pkgName, o command) {
        String str;
        // The command's c() flag selects both the client name and the target class name.
        boolean isSecond = command.c();

        b_2 client = b_2.a(context, isSecond ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern());

        boolean isConnected = client.a();

        if (TextUtils.isEmpty(command.a())) {
            command.a(context.getPackageName());
        }
        String tag = StringDecoder.decode("").intern();
        // The bound-client path is skipped when the client is not connected or the running package
        // equals the decoded name; a rejected bundle is logged and reported, then falls through to
        // the Intent path.
        if (isConnected && !StringDecoder.decode("").intern().equals(context.getPackageName())) {
            a_2 commandBundle = new a_2(command.a(), pkgName, new Bundle());
            command.a(commandBundle);
            if (!client.a(commandBundle.b())) {
                str = StringDecoder.decode("").intern();
                p.b(tag, str);
                p.c(context, str);
            } else {
                return;
            }
        }

        Intent intent = new Intent(StringDecoder.decode("").intern());
        intent.setPackage(pkgName);
        str = isSecond ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        intent.setClassName(pkgName, str);
        // This path serializes the command with a(Intent), while the other entry point uses
        // b(Intent).
        command.a(intent);
        try {
            a(context, intent);
        } catch (Exception e) {
            p.a(tag, StringDecoder.decode("").intern(), e);
        }
    }

    /**
     * Returns true only when the package manager finds at least one broadcast receiver for the
     * action in that package; no match or a lookup error logs and returns false.
     */
    private static boolean a(Context context, String action, String pkgName) {
        String tag = StringDecoder.decode("").intern();
        Intent intent = new Intent(action);
        intent.setPackage(pkgName);
        try {
            List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 576);
            if (receivers != null && receivers.size() > 0) {
                return true;
            }
            StringBuilder builder = new StringBuilder(StringDecoder.decode("").intern()).append(action).append(StringDecoder.decode("").intern()).append(pkgName);
            p.b(tag, builder.toString());
            return false;
        } catch (Exception e) {
            p.b(tag, StringDecoder.decode("").intern());
            return false;
        }
    }

}
