/*
 * A received command of type 9 that adds nothing of its own. All serialization goes through the
 * writeTo and readFrom of ReceivedCommand.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SyncCommand extends ReceivedCommand {
   public SyncCommand() {
      super(9);
   }

   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
