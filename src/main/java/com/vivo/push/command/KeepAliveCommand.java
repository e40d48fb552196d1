/*
 * A push command of type 101 that carries no fields. writeTo and readFrom do nothing and leave the
 * bundle as the caller passed it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class KeepAliveCommand extends PushCommand {
   public KeepAliveCommand() {
      super(101);
   }

   public final void writeTo(CommandBundle bundle) {

   }

   public final void readFrom(CommandBundle bundle) {

   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
