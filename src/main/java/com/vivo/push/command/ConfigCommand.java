/*
 * Carries a public key, an int value and a signature-verification flag as a type-7
 * ReceivedCommand. writeToBundle and readFromBundle first hand the bundle to the parent and then
 * store or restore the three fields under decoded string keys. A value only round-trips when both
 * methods use the same key for it.
 */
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
    bundle.putString(StringDecoder._se_v1("").intern(), this.publicKey);
    bundle.putInt(StringDecoder._se_v1("").intern(), this.intValue);
    bundle.putBoolean(StringDecoder._se_v1("").intern(), this.verifySignature);
  }
  
  public final String getPublicKey()
  {
    return this.publicKey;
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    this.publicKey = bundle.getString(StringDecoder._se_v1("").intern());
    // A missing int reads back as 0, the same as the field's initial value. The boolean is read
    // without an explicit default.
    this.intValue = bundle.getInt(StringDecoder._se_v1("").intern(), 0);
    this.verifySignature = bundle.getBoolean(StringDecoder._se_v1("").intern());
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
