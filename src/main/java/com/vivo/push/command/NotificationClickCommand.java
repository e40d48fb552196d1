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
    String str1 = this.content;
    bundle.putString(StringDecoder._se_v1("").intern(), str1);
    long l = this.msgId;
    bundle.putLong(StringDecoder._se_v1("").intern(), l);
    String str2 = MessageParser.toJson(this.item);
    bundle.putString(StringDecoder._se_v1("").intern(), str2);
    String str3 = this.tag;
    bundle.putString(StringDecoder._se_v1("").intern(), str3);
    byte[] bytes = this.payload;
    bundle.putBytes(StringDecoder._se_v1("").intern(), bytes);
  }
  
  public final String getContent()
  {
    return this.content;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    String str1 = bundle.getString(StringDecoder._se_v1("").intern());
    this.content = str1;
    long l1 = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
    this.msgId = l1;
    String str2 = bundle.getString(StringDecoder._se_v1("").intern());
    this.tag = str2;
    byte[] bytes = bundle.getBytes(StringDecoder._se_v1("").intern());
    this.payload = bytes;
    String str3 = bundle.getString(StringDecoder._se_v1("").intern());
    if (!TextUtils.isEmpty(str3)) {
      this.item = MessageParser.fromJson(str3);
    }
    InsideNotificationItem currentItem = this.item;
    if (currentItem != null)
    {
      long l2 = this.msgId;
      currentItem.setMsgId(l2);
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
    return StringDecoder._se_v1("").intern();
  }
}
