/*
 * A push command with type code 2001 and no payload. Its writeTo and readFrom leave the bundle
 * unchanged, so the type alone identifies it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class AckCommand extends PushCommand {
   public AckCommand() {
      super(2001);
   }

   public final void writeTo(CommandBundle bundle) {

   }

   public final void readFrom(CommandBundle bundle) {

   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
