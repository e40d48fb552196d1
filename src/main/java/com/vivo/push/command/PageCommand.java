/*
 * A received command of type 2016 that adds a count and an offset after the superclass fields.
 * Both start at -1 when constructed. readFrom, however, uses 1 as the default for either key when
 * it is absent, so a command read from such a bundle gets 1 rather than -1.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class PageCommand extends ReceivedCommand {
   private int count;
   private int offset;

   public PageCommand() {
      super(2016);
      this.count = -1;
      this.offset = -1;
   }

   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putInt(StringDecoder._se_v1("").intern(), this.count);


      bundle.putInt(StringDecoder._se_v1("").intern(), this.offset);
   }

   public final int getCount() {
      return this.count;
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.count = bundle.getInt(StringDecoder._se_v1("").intern(), 1);
      this.offset = bundle.getInt(StringDecoder._se_v1("").intern(), 1);
   }

   public final int getOffset() {
      return this.offset;
   }
}
