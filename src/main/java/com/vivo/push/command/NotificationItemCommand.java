/*
 * Transports an InsideNotificationItem as JSON inside a type-4 TaggedCommand. writeToBundle
 * serialises the item through MessageParser and caches that JSON. readFromBundle caches the
 * incoming JSON, parses it and stamps the parsed item's message id with the timestamp the parent
 * has just read, so the parent read must come first. getJson prefers the cached text and
 * serialises the item only when nothing is cached.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageParser;

public final class NotificationItemCommand extends TaggedCommand
{
  public InsideNotificationItem item;
  private String json;
  
  public NotificationItemCommand()
  {
    super(4);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    String str = MessageParser.toJson(this.item);
    // Caching the written text lets getJson return the same JSON without serialising again.
    this.json = str;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
  }
  
  public final InsideNotificationItem getItem()
  {
    return this.item;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.json = str;
    // Empty or missing JSON leaves item as it was rather than clearing it.
    if (!TextUtils.isEmpty(str))
    {
      InsideNotificationItem parsedItem = MessageParser.fromJson(this.json);
      this.item = parsedItem;
      // A null parse result is still stored in item, and the id stamp is skipped.
      if (parsedItem != null)
      {
        parsedItem.setMsgId(getTimestamp());
      }
    }
  }
  
  public final String getJson()
  {
    String str = this.json;
    if (TextUtils.isEmpty(str))
    {
      InsideNotificationItem currentItem = this.item;
      if (currentItem == null) {
        return null;
      }
      return MessageParser.toJson(currentItem);
    }
    return str;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
