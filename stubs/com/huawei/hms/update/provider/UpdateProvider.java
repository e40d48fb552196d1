// Stand-in for the HMS SDK's update file provider (the SDK is not served): resolves files in the update cache folder.
package com.huawei.hms.update.provider;

import android.content.Context;

import com.huawei.hms.availableupdate.FileUriResolver;

import java.io.File;

public final class UpdateProvider {
    private UpdateProvider() {
    }

    public static File getLocalFile(Context context, String path) {
        FileUriResolver resolver = new FileUriResolver();
        resolver.setContext(context);
        return resolver.getFile(path);
    }
}
