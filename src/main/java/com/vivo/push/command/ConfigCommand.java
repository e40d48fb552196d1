package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class ConfigCommand extends ReceivedCommand
{
  private String publicKey;
  private int intValue = 0;
  private boolean verifySignature = false;
  
  public ConfigCommand()
  {
    super(7);
  }
  
  public final void setIntValue(int intValue)
  {
    this.intValue = intValue;
  }
  
  public final void setVerifySignature(boolean verifySignature)
  {
    this.verifySignature = verifySignature;
  }
  
  public final void setPublicKey(String publicKey)
  {
    this.publicKey = publicKey;
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    String str = this.publicKey;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
    int i = this.intValue;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
    boolean bool = this.verifySignature;
    bundle.putBoolean(StringDecoder._se_v1("").intern(), bool);
  }
  
  public final String getPublicKey()
  {
    return this.publicKey;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.publicKey = str;
    int i = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    this.intValue = i;
    boolean bool = bundle.getBoolean(StringDecoder._se_v1("").intern());
    this.verifySignature = bool;
  }
  
  public final int getIntValue()
  {
    return this.intValue;
  }
  
  public final boolean isVerifySignature()
  {
    return this.verifySignature;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
