/*
 * Base for received commands that also carry a name and a timestamp, written and read after
 * ReceivedCommand's own fields. Subclasses call these bundle methods through super before handling
 * their own fields. They use getTimestamp as the message id of the payload they rebuild.
 */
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
    bundle.putString(StringDecoder._se_v1("").intern(), this.name);
    bundle.putLong(StringDecoder._se_v1("").intern(), this.timestamp);
  }
  
  @Override
  public void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    this.name = bundle.getString(StringDecoder._se_v1("").intern());
    // An absent timestamp becomes -1, whereas an instance that was never read keeps 0.
    this.timestamp = bundle.getLong(StringDecoder._se_v1("").intern(), -1L);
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
