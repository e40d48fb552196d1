// Stand-in for the vivo push SDK's CommandBundle (the SDK is not served): typed access to the android.os.Bundle a command travels in.
package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

public class CommandBundle {
    private final String packageName;
    private final String targetPackage;
    private final Bundle bundle;

    public CommandBundle(String packageName, String targetPackage, Bundle bundle) {
        this.packageName = packageName;
        this.targetPackage = targetPackage;
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final String getTargetPackage() {
        return this.targetPackage;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final void putBytes(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    public final byte[] getBytes(String key) {
        return this.bundle.getByteArray(key);
    }

    public final void putSerializable(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final void putObject(String key, Object value) {
        this.bundle.putSerializable(key, (Serializable) value);
    }

    public final Object getObject(String key) {
        return this.bundle.getSerializable(key);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    public final void putStringList(String key, ArrayList<String> value) {
        putStringArrayList(key, value);
    }

    public final ArrayList<String> getStringList(String key) {
        return getStringArrayList(key);
    }
}
