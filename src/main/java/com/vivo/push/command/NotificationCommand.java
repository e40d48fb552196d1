/*
 * A received command whose type the caller chooses. It adds a title, a description and a URL to
 * what ReceivedCommand serializes. writeTo and readFrom each call the superclass first and then
 * handle the three strings in the same order: title, description, URL. Only getTitle and getUrl
 * expose the stored values; the description is held just for serialization.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class NotificationCommand extends ReceivedCommand {
   private String title;
   private String description;
   private String url;

   public NotificationCommand(int commandType) {
      super(commandType);
   }


   public final void writeTo(CommandBundle bundle) {
      super.writeTo(bundle);


      bundle.putString(StringDecoder._se_v1("").intern(), this.title);


      bundle.putString(StringDecoder._se_v1("").intern(), this.description);


      bundle.putString(StringDecoder._se_v1("").intern(), this.url);
   }

   public final String getTitle() {
      return this.title;
   }

   public final void readFrom(CommandBundle bundle) {
      super.readFrom(bundle);
      this.title = bundle.getString(StringDecoder._se_v1("").intern());
      this.description = bundle.getString(StringDecoder._se_v1("").intern());
      this.url = bundle.getString(StringDecoder._se_v1("").intern());
   }

   public final String getUrl() {
      return this.url;
   }

   public final String toString() {


      return StringDecoder._se_v1("").intern();
   }
}
