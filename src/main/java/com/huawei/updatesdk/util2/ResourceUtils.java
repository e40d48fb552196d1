/*
 * Looks up resource identifiers by name and type inside the app's own package, using
 * Resources.getIdentifier. The Resources object and the package name are taken from the first
 * Context passed in and reused on later calls, whatever context those calls pass. getStringByName
 * then loads the string for the found id through the context it was given.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.log.UpdateLog;

public final class ResourceUtils {

    private static String packageName = null;
    private static Resources resources = null;

    /**
     * The three public id getters differ only in the fixed resource type they pass to
     * lookupResourceId.
     */
    public static int getResourceId(Context context, String name) {
        return lookupResourceId(context, name, StringDecoder._se_v1("").intern());
    }

    private static int lookupResourceId(Context context, String name, String type) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource with that name and type exists.
        return resources.getIdentifier(name, type,
                getCachedPackageName(context));
    }

    private static String getCachedPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getStringId(Context context, String name) {
        return lookupResourceId(context, name, StringDecoder._se_v1("").intern());
    }

    public static int getDrawableId(Context context, String name) {
        return lookupResourceId(context, name, StringDecoder._se_v1("").intern());
    }

    public static String getStringByName(Context context, String resName) {
        int resId = lookupResourceId(context, resName, StringDecoder._se_v1("").intern());
        try {
            // A lookup that returned 0 makes getString throw NotFoundException. The error is
            // logged with the resource name, and an empty string is returned instead.
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + resName);
            return "";
        }
    }
}
