/*
 * A received command of type 8 that adds a list of tags after the superclass fields. getTags
 * returns the stored list itself, so any change a caller makes to it appears in the next writeTo.
 * The list is null until readFrom assigns it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class TagListCommand extends ReceivedCommand {
   private ArrayList<String> tags;

   public TagListCommand() {
      super(8);
   }

   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putStringArrayList(StringDecoder._se_v1("").intern(), this.tags);
   }

   public final ArrayList<String> getTags() {
      return this.tags;
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.tags = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }

}
