/*
 * Extends ReceivedCommand with two string lists. Both bundle methods run the superclass step first
 * and then handle the lists in a fixed order, first then second.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;
import java.util.List;

public final class StringListResultCommand extends ReceivedCommand
{
  /**
   * Both lists stay null until readFromBundle fills them; the getters return these fields
   * themselves, not copies.
   */
  private ArrayList<String> first = null;
  private ArrayList<String> second = null;
  
  public StringListResultCommand(int type)
  {
    super(type);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    bundle.putStringList(StringDecoder._se_v1("").intern(), this.first);
    bundle.putStringList(StringDecoder._se_v1("").intern(), this.second);
  }
  
  public final ArrayList<String> getFirst()
  {
    return this.first;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    this.first = bundle.getStringList(StringDecoder._se_v1("").intern());
    this.second = bundle.getStringList(StringDecoder._se_v1("").intern());
  }
  
  public final List<String> getSecond()
  {
    return this.second;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
