package com.huawei.hms.availableupdate;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateRecord {
    public String fileHash;

    public int targetVersion;

    public String fingerprint;

    public int dismissCount;

    public int getDismissCount() {
        return dismissCount;
    }

    public void setDismissCountAndSave(Context context, int count, String appName) {
        this.dismissCount = count;
        save(context, appName);
    }

    public void load(Context context, String appName) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder._se_v1("").intern() + appName,
            Context.MODE_PRIVATE);
        fileHash = sp.getString(StringDecoder._se_v1("").intern(), "");
        targetVersion = sp.getInt(StringDecoder._se_v1("").intern(), 0);
        fingerprint = sp.getString(StringDecoder._se_v1("").intern(), "");
        dismissCount = sp.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    public void set(String fileHash, int targetVersion, String fingerprint) {
        this.fileHash = fileHash;
        this.targetVersion = targetVersion;
        this.fingerprint = fingerprint;
        this.dismissCount = 0;
    }

    public int getTargetVersion() {
        return targetVersion;
    }

    public final void save(Context context, String appName) {
        SharedPreferences.Editor edit = context.getSharedPreferences(StringDecoder._se_v1("").intern() + appName,
            Context.MODE_PRIVATE).edit();
        edit.putString(StringDecoder._se_v1("").intern(), fileHash);
        edit.putInt(StringDecoder._se_v1("").intern(), targetVersion);
        edit.putString(StringDecoder._se_v1("").intern(), fingerprint);
        edit.putInt(StringDecoder._se_v1("").intern(), dismissCount);
        edit.commit();
    }

    public boolean matches(String fileHash, int targetVersion, String fingerprint) {
        return fileHash != null && fingerprint != null && this.fileHash != null
            && this.fileHash.equals(fileHash) && this.targetVersion == targetVersion
            && this.fingerprint != null && this.fingerprint.equals(fingerprint)
            && dismissCount <= this.targetVersion;
    }
}
