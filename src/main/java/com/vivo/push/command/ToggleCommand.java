/*
 * A push command of type 0 with an enabled flag and a protected constructor. Nothing in this class
 * assigns or serializes the flag, so isEnabled returns the default false.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class ToggleCommand extends PushCommand {
   private boolean enabled;

   protected ToggleCommand() {
      super(0);
   }

   public final void writeTo(CommandBundle bundle) {

   }

   public final void readFrom(CommandBundle bundle) {

   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
