// Stand-in for the vivo push SDK's AppInfo (the SDK is not served): the push service app's package, version and blocked state.
package com.vivo.push.model;

public final class AppInfo {
    private final String packageName;
    private final long versionCode;
    private final boolean blocked;

    public AppInfo(String packageName, long versionCode, boolean blocked) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.blocked = blocked;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final long getVersionCode() {
        return this.versionCode;
    }

    public final boolean isBlocked() {
        return this.blocked;
    }
}
