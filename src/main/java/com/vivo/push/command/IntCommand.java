/*
 * Holds one int code as command 2011, moves it through the bundle under a single decoded key, and
 * reports itself as synchronous.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public final class IntCommand extends PushCommand
{
  private int code = 0;
  
  public IntCommand()
  {
    super(2011);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    bundle.putInt(StringDecoder._se_v1("").intern(), this.code);
  }
  
  /**
   * Always returns true, unlike commands that keep the inherited isSync.
   */
  @Override
  public final boolean isSync()
  {
    return true;
  }
  
  public final int getCode()
  {
    return this.code;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    // A missing code reads back as 0, the same as an unset field.
    this.code = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
