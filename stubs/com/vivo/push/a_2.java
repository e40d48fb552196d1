// Stand-in for the vivo push SDK's obfuscated bundle type `a` (the SDK is not served): the CommandBundle under its short name.
package com.vivo.push;

import android.os.Bundle;

public final class a_2 extends CommandBundle {
    public a_2(String packageName, String targetPackage, Bundle bundle) {
        super(packageName, targetPackage, bundle);
    }

    public final Bundle b() {
        return getBundle();
    }
}
