/*
 * Carries a list of strings on top of BaseCommand's fields, using command 2004 when enable is true
 * and 2005 otherwise, and round-trips the list through a CommandBundle under one key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class StringListCommand3 extends BaseCommand {
    private ArrayList<String> values;

    public StringListCommand3(boolean enable, String packageName, ArrayList<String> values) {
        super(enable ? 2004 : 2005, packageName);
        this.values = values;
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void writeToBundle(CommandBundle commandBundle) {
        // Base fields are written first; readFromBundle mirrors this by calling super before
        // reading the list.
        super.writeToBundle(commandBundle);
        commandBundle.putSerializable(StringDecoder.decode("").intern(), this.values);
    }

    @Override // com.vivo.push.command.BaseCommand, com.vivo.push.PushCommand
    public final void readFromBundle(CommandBundle commandBundle) {
        super.readFromBundle(commandBundle);
        this.values = commandBundle.getStringArrayList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
