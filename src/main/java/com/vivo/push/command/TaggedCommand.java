package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public abstract class TaggedCommand extends ReceivedCommand
{
  private String name;
  private long timestamp;
  
  public TaggedCommand(int type)
  {
    super(type);
  }
  
  @Override
  public void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    String str = this.name;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
    long l = this.timestamp;
    bundle.putLong(StringDecoder._se_v1("").intern(), l);
  }
  
  @Override
  public void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.name = str;
    long l1 = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
    this.timestamp = l1;
  }
  
  public final long getTimestamp()
  {
    return this.timestamp;
  }
  
  public final String getName()
  {
    return this.name;
  }
}
