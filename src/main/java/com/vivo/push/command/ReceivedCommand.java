package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public class ReceivedCommand extends PushCommand
{
  private String text = null;
  private int value = 0;
  
  public ReceivedCommand(int type)
  {
    super(type);
  }
  
  @Override
  public void writeTo(CommandBundle bundle)
  {
    String str = this.text;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
    int i = this.value;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
  }
  
  @Override
  public void readFrom(CommandBundle bundle)
  {
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.text = str;
    int i = this.value;
    i = bundle.getInt(StringDecoder._se_v1("").intern(), i);
    this.value = i;
  }
  
  public final String getText()
  {
    return this.text;
  }
  
  public final int getValue()
  {
    return this.value;
  }
  
  @Override
  public String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
