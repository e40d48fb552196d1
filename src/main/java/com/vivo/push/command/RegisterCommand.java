/*
 * A BaseCommand whose type is 2006 when the constructor flag is true and 2007 otherwise. It adds
 * an app id, key, secret and extra info to the base fields. writeTo writes these after the base
 * keys, together with a fixed long of 323. readFrom reads the four strings back but not that long.
 * clearAppSecret and clearAppKey set those fields to null, so a later writeTo puts null under
 * their keys.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class RegisterCommand extends BaseCommand {
   private String appId;
   private String appKey;
   private String appSecret;
   private String extraInfo;
   private boolean initialized = false;

   public RegisterCommand(boolean enable, String packageName) {
      super(enable ? 2006 : 2007, packageName);
   }


   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putString(StringDecoder._se_v1("").intern(), this.appId);


      bundle.putLong(StringDecoder._se_v1("").intern(), 323L);


      bundle.putString(StringDecoder._se_v1("").intern(), this.appSecret);


      bundle.putString(StringDecoder._se_v1("").intern(), this.appKey);


      bundle.putString(StringDecoder._se_v1("").intern(), this.extraInfo);
   }

   public final void clearAppSecret() {
      this.appSecret = null;
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.appId = bundle.getString(StringDecoder._se_v1("").intern());


      this.appSecret = bundle.getString(StringDecoder._se_v1("").intern());


      this.appKey = bundle.getString(StringDecoder._se_v1("").intern());


      this.extraInfo = bundle.getString(StringDecoder._se_v1("").intern());
   }

   public final void clearAppKey() {
      this.appKey = null;
   }


   public final String toString() {


      // The result is a fixed prefix followed by the numeric type, so it ends in 2006 or 2007.
      return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.getCommandType()).toString();
   }
}
