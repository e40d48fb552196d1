/*
 * A received command of type 12 carrying a status and a code, both -1 until read. readFrom passes
 * each field's current value as the default. A key missing from the bundle therefore leaves that
 * field unchanged rather than resetting it, and on a new instance the field keeps -1.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class StatusCommand extends ReceivedCommand {
   private int status;
   private int code;

   public StatusCommand() {
      super(12);
      this.status = -1;
      this.code = -1;
   }

   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putInt(StringDecoder._se_v1("").intern(), this.status);


      bundle.putInt(StringDecoder._se_v1("").intern(), this.code);
   }

   public final int getStatus() {
      return this.status;
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.status = bundle.getInt(StringDecoder._se_v1("").intern(), this.status);
      this.code = bundle.getInt(StringDecoder._se_v1("").intern(), this.code);
   }

   public final int getCode() {
      return this.code;
   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
