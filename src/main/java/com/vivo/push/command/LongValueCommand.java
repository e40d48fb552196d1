package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class LongValueCommand extends TaggedCommand
{
  private int count;
  private long id = -1L;
  
  public LongValueCommand()
  {
    super(20);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    long l = this.id;
    bundle.putLong(StringDecoder._se_v1("").intern(), l);
    int i = this.count;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
  }
  
  public final long getId()
  {
    return this.id;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    long l1 = this.id;
    long l2 = bundle.getLong(StringDecoder._se_v1("").intern(), l1);
    this.id = l2;
    int i = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    this.count = i;
  }
  
  public final String getIdString()
  {
    long l = this.id;
    if (l != -1L) {
      return String.valueOf(l);
    }
    return null;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
