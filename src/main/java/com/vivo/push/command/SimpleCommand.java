/*
 * A type-6 ReceivedCommand with no fields of its own; its bundle methods only delegate to the
 * parent, so it round-trips exactly what ReceivedCommand stores.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SimpleCommand extends ReceivedCommand
{
  public SimpleCommand()
  {
    super(6);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
