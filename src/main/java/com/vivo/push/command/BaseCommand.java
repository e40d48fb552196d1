/*
 * Base class for push commands sent for an app package. It holds an alias, the package name, a
 * channel and an optional extra string, and writes them into a CommandBundle. resolveChannel works
 * out the channel once, from the package name or a fallback name, and caches it in the channel
 * field so that later writeTo calls include it. readFrom reads the same keys back and uses
 * defaults when a key is absent. The subclasses shown here call super.writeTo and super.readFrom
 * before handling their own keys.
 */
package com.vivo.push.command;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.AppUtils;
import com.vivo.push.util.Logger;

public class BaseCommand extends PushCommand {
   private String alias = null;

   private int requestId;
   private String extra;
   private long sdkVersion;
   private int channel;
   private String packageName;

   public BaseCommand(int commandType, String packageName) {
      super(commandType);
      this.sdkVersion = -1L;
      this.channel = -1;
      this.packageName = packageName;
   }

   /**
    * Returns the cached channel unless it is still -1. It also returns -1, without caching, when
    * both the package name and the fallback name are empty. A non-empty extra replaces the
    * looked-up channel with 2.
    */
   public final int resolveChannel(Context context) {
      if(this.channel == -1) {
         String name = this.packageName;
         if(TextUtils.isEmpty(name)) {
            String tag = StringDecoder._se_v1("").intern();
            Logger.log(tag, StringDecoder._se_v1("").intern());
            // fall back to the name supplied by the base command
            name = this.getDefaultPackageName();
            if(TextUtils.isEmpty(name)) {
               Logger.log(tag, StringDecoder._se_v1("").intern());
               return -1;
            }
         }

         this.channel = AppUtils.getChannel(context, name);
         if(!TextUtils.isEmpty(this.extra)) {
            this.channel = 2;
         }
      }

      return this.channel;
   }

   public final void setRequestId(int requestId) {
      this.requestId = requestId;
   }

   public final void setAlias(String alias) {
      this.alias = alias;
   }

   public void writeTo(CommandBundle bundle) {

      bundle.putString(StringDecoder._se_v1("").intern(), this.alias);


      bundle.putString(StringDecoder._se_v1("").intern(), this.packageName);


      // The value written here is always the fixed number 323, whatever the sdkVersion field
      // holds.
      bundle.putLong(StringDecoder._se_v1("").intern(), 323L);


      bundle.putInt(StringDecoder._se_v1("").intern(), this.channel);
      if(!TextUtils.isEmpty(this.extra)) {


         bundle.putString(StringDecoder._se_v1("").intern(), this.extra);
      }

   }

   /**
    * Missing long and int keys default to 0, so a command read from such a bundle has channel 0
    * rather than the unresolved -1.
    */
   public void readFrom(CommandBundle bundle) {
      this.alias = bundle.getString(StringDecoder._se_v1("").intern());
      this.packageName = bundle.getString(StringDecoder._se_v1("").intern());


      this.sdkVersion = bundle.getLong(StringDecoder._se_v1("").intern(), 0L);


      this.channel = bundle.getInt(StringDecoder._se_v1("").intern(), 0);


      this.extra = bundle.getString(StringDecoder._se_v1("").intern());
   }

   public final int getRequestId() {
      return this.requestId;
   }

   public final void clearExtra() {
      this.extra = null;
   }

   public final String getAlias() {
      return this.alias;
   }

   public String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
