// Stand-in for the Huawei update SDK's application context holder (the SDK is not served): holds the context.
package com.huawei.updatesdk.framework.base.context;

import android.content.Context;

public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getBasePath() {
        if (context == null || context.getFilesDir() == null) {
            return "";
        }
        return context.getFilesDir().getAbsolutePath();
    }

    public String getCacheDir() {
        if (context == null || context.getCacheDir() == null) {
            return "";
        }
        return context.getCacheDir().getAbsolutePath();
    }
}
