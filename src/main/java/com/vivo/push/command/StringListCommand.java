/*
 * A BaseCommand whose type is 2002 or 2003, depending on the constructor flag, carrying a list of
 * strings after the base fields. The constructor stores the list reference as passed, and readFrom
 * replaces it with the list taken from the bundle. toString appends the numeric type to a fixed
 * prefix.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class StringListCommand extends BaseCommand {
   private ArrayList<String> values;

   public StringListCommand(boolean enable, String packageName, ArrayList<String> values) {
      super(enable ? 2002 : 2003, packageName);
      this.values = values;
   }


   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putStringArrayList(StringDecoder._se_v1("").intern(), this.values);
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.values = bundle.getStringArrayList(StringDecoder._se_v1("").intern());
   }


   public final String toString() {


      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.getCommandType()).toString();
   }
}
