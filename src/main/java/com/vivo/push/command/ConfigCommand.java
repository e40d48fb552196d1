package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class ConfigCommand extends ReceivedCommand
{
  private String text;
  private int intValue = 0;
  private boolean flag = false;
  
  public ConfigCommand()
  {
    super(7);
  }
  
  public final void setIntValue(int intValue)
  {
    this.intValue = intValue;
  }
  
  public final void setFlag(boolean flag)
  {
    this.flag = flag;
  }
  
  public final void setText(String text)
  {
    this.text = text;
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    String str = this.text;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
    int i = this.intValue;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
    boolean bool = this.flag;
    bundle.putBoolean(StringDecoder._se_v1("").intern(), bool);
  }
  
  public final String getText2()
  {
    return this.text;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.text = str;
    int i = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    this.intValue = i;
    boolean bool = bundle.getBoolean(StringDecoder._se_v1("").intern());
    this.flag = bool;
  }
  
  public final int getIntValue()
  {
    return this.intValue;
  }
  
  public final boolean isFlag()
  {
    return this.flag;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
