/*
 * Adds a long id and an int count to TaggedCommand's name and timestamp as command type 20, and
 * writes them after the parent's fields. The id uses -1 to mean unset: it starts at -1, and
 * readFromBundle keeps the current id when the key is missing.
 */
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
    bundle.putLong(StringDecoder._se_v1("").intern(), this.id);
    bundle.putInt(StringDecoder._se_v1("").intern(), this.count);
  }
  
  public final long getId()
  {
    return this.id;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    this.id = bundle.getLong(StringDecoder._se_v1("").intern(), this.id);
    // A missing count reads back as 0.
    this.count = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
  }
  
  /**
   * Turns the unset marker into null and any other id into its decimal text, so -1 gives null and
   * 42 gives "42".
   */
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
