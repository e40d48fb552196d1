// Stand-in for the Meizu push SDK's obfuscated preference store b (the SDK is not served): the alias calls of AliasStore under their short names.
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

public class b extends AliasStore {

    public static void h(Context context, String packageName, String alias) {
        setAlias(context, packageName, alias);
    }

    public static String g(Context context, String packageName) {
        return getAlias(context, packageName);
    }
}
