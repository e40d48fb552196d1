/*
 * Returns the running device's API level from Build.VERSION.SDK_INT through an instance method.
 */
package unnamed;

import android.os.Build;

/** 提供系统 SDK 版本号。 */
public class BuildVersionProvider {
    public final int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
