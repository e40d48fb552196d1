// Stand-in for the vivo push SDK's PushCommand (the SDK is not served): a typed command that writes itself into a CommandBundle.
package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

public abstract class PushCommand extends o {
    public static final String KEY_COMMAND = "command";
    public static final String KEY_PACKAGE = "package_name";

    private int commandType;
    private String packageName;

    public PushCommand(int commandType) {
        this.commandType = commandType;
    }

    public final int getCommandType() {
        return this.commandType;
    }

    public final String getDefaultPackageName() {
        return this.packageName;
    }

    public boolean isSync() {
        return false;
    }

    // Entry point for writing; subclasses either override this or the writeTo hook it calls.
    public void writeToBundle(CommandBundle bundle) {
        writeTo(bundle);
    }

    public void readFromBundle(CommandBundle bundle) {
        readFrom(bundle);
    }

    public void writeTo(CommandBundle bundle) {
    }

    public void readFrom(CommandBundle bundle) {
    }

    public final void toBundle(CommandBundle bundle) {
        bundle.putInt(KEY_COMMAND, this.commandType);
        bundle.putString(KEY_PACKAGE, this.packageName);
        writeToBundle(bundle);
    }

    public final void writeToIntent(Intent intent) {
        CommandBundle bundle = new CommandBundle(this.packageName, intent.getPackage(), new Bundle());
        toBundle(bundle);
        intent.putExtras(bundle.getBundle());
    }

    @Override
    public final String a() {
        return this.packageName;
    }

    @Override
    public final void a(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public final void a(Intent intent) {
        writeToIntent(intent);
    }

    @Override
    public final void b(Intent intent) {
        writeToIntent(intent);
    }

    @Override
    public final boolean c() {
        return isSync();
    }

    @Override
    public final void a(a_2 bundle) {
        toBundle(bundle);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.commandType + ")";
    }
}
