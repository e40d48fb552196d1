/*
 * Wraps a string-to-string map and a long number as command 2012, and can log one entry of that
 * map. writeToBundle and readFromBundle move only these two fields and call no parent method.
 * readFromBundle keeps the number already held when the long key is absent, so a value given to
 * the constructor survives a bundle that lacks it. logExtras builds a debug line from the number
 * and the first non-empty of two looked-up entries.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;
import com.vivo.push.util.Logger;

import java.util.HashMap;

public final class ExtrasCommand extends PushCommand
{
  private HashMap<String, String> extras;
  private long number;
  
  public ExtrasCommand()
  {
    super(2012);
  }
  
  public ExtrasCommand(long number)
  {
    // Chains to the no-arg constructor so the type 2012 is set before the number is stored.
    this();
    this.number = number;
  }
  
  public final void setExtras(HashMap<String, String> extras)
  {
    this.extras = extras;
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    bundle.putObject(StringDecoder._se_v1("").intern(), this.extras);
    bundle.putLong(StringDecoder._se_v1("").intern(), this.number);
  }
  
  public final void logExtras()
  {
    HashMap<String, String> map = this.extras;
    String tag = StringDecoder._se_v1("").intern();
    String message;
    // With no map, a fixed message is logged instead of looking up entries, so the null map is
    // never dereferenced.
    if (map == null) {
      message = StringDecoder._se_v1("").intern();
    }
    else
    {
      StringBuilder builder = new StringBuilder(StringDecoder._se_v1("").intern()).append(this.number).append(StringDecoder._se_v1("").intern());
      String value = this.extras.get(StringDecoder._se_v1("").intern());
      // fall back to the second entry when the first one is empty
      message = builder.append(TextUtils.isEmpty(value) ? this.extras.get(StringDecoder._se_v1("").intern()) : value).toString();
    }
    Logger.debug(tag, message);
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    // The stored object is cast unchecked to HashMap. A missing object leaves extras null, which
    // logExtras handles.
    this.extras = ((HashMap)bundle.getObject(StringDecoder._se_v1("").intern()));
    this.number = bundle.getLong(StringDecoder._se_v1("").intern(), this.number);
  }
  
  @Override
  public final String toString()
  {
    return new StringBuilder(StringDecoder._se_v1("").intern()).append(this.number).append(StringDecoder._se_v1("").intern()).toString();
  }
}
