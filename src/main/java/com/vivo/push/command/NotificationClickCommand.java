/*
 * Command type 5 that carries a message's content, id, notification item, tag and payload through
 * a CommandBundle. writeToBundle stores the item as JSON. readFromBundle restores each field and
 * stamps the bundle's message id onto whichever item the command ends up holding.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.MessageParser;

public final class NotificationClickCommand extends PushCommand
{
  private String tag;
  private byte[] payload;
  private String content;
  private long msgId;
  private InsideNotificationItem item;
  
  public NotificationClickCommand()
  {
    // Both constructors fix the command type at 5.
    super(5);
  }
  
  public NotificationClickCommand(String content, long msgId, InsideNotificationItem item)
  {
    super(5);
    this.content = content;
    this.msgId = msgId;
    this.item = item;
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    bundle.putString(StringDecoder._se_v1("").intern(), this.content);
    bundle.putLong(StringDecoder._se_v1("").intern(), this.msgId);
    bundle.putString(StringDecoder._se_v1("").intern(), MessageParser.toJson(this.item));
    bundle.putString(StringDecoder._se_v1("").intern(), this.tag);
    bundle.putBytes(StringDecoder._se_v1("").intern(), this.payload);
  }
  
  public final String getContent()
  {
    return this.content;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    this.content = bundle.getString(StringDecoder._se_v1("").intern());
    // A missing id reads as -1.
    this.msgId = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
    this.tag = bundle.getString(StringDecoder._se_v1("").intern());
    this.payload = bundle.getBytes(StringDecoder._se_v1("").intern());
    String itemJson = bundle.getString(StringDecoder._se_v1("").intern());
    // An empty or missing JSON string keeps whatever item the command already held.
    if (!TextUtils.isEmpty(itemJson)) {
      this.item = MessageParser.fromJson(itemJson);
    }
    InsideNotificationItem currentItem = this.item;
    if (currentItem != null)
    {
      // Keeps the item's id equal to the command's, including -1 when the bundle had none.
      currentItem.setMsgId(this.msgId);
    }
  }
  
  public final long getMsgId()
  {
    return this.msgId;
  }
  
  public final InsideNotificationItem getItem()
  {
    return this.item;
  }
  
  @Override
  public final String toString()
  {
    // Returns the same string for every instance; no field values appear in it.
    return StringDecoder._se_v1("").intern();
  }
}
