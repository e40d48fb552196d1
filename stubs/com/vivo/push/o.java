// Stand-in for the vivo push SDK's obfuscated command base type `o` (the SDK is not served): the short names the sender in com.vivo.push.a.a calls; PushCommand implements them.
package com.vivo.push;

import android.content.Intent;

public abstract class o {
    // package name of the app that issues the command
    public abstract String a();

    public abstract void a(String packageName);

    // writes the command into the intent for a broadcast/service start
    public abstract void a(Intent intent);

    public abstract void b(Intent intent);

    // whether the command goes to the second (sync) channel
    public abstract boolean c();

    // writes the command into a bundle sent over the service connection
    public abstract void a(a_2 bundle);
}
