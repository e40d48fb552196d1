/*
 * Carries one optional string as push command 2008. It writes the string into a CommandBundle
 * under one fixed key and reads it back from that same key; toString returns a fixed string, not
 * the value.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class StringCommand extends PushCommand {
    private String value;

    /**
     * Leaves value null until readFromBundle fills it.
     */
    public StringCommand() {
        super(2008);
    }

    public StringCommand(String value) {
        super(2008);
        this.value = value;
    }

    @Override // com.vivo.push.PushCommand
    public final void writeToBundle(CommandBundle commandBundle) {
        commandBundle.putString(StringDecoder.decode("").intern(), this.value);
    }

    @Override // com.vivo.push.PushCommand
    public final void readFromBundle(CommandBundle commandBundle) {
        this.value = commandBundle.getString(StringDecoder.decode("").intern());
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}
