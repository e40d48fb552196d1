// Stand-in for the Huawei update SDK's file provider (the SDK is not served): serves the downloaded apk to the installer
// like the HMS update provider, under its own authority.
package com.huawei.updatesdk.fileprovider;

import android.content.Context;
import android.net.Uri;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;

public class UpdateSdkFileProvider extends UpdateProvider {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".updateSdk.fileProvider";
    }

    public static Uri getUri(Context context, File file) {
        return resolver(context).toUri(file, getAuthority(context));
    }
}
