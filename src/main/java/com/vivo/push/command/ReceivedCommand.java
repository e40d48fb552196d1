/*
 * Base command that carries a request id and an integer result code, which writeTo and readFrom
 * pass through a CommandBundle.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.PushCommand;

public class ReceivedCommand extends PushCommand
{
  private String requestId = null;
  private int resultCode = 0;
  
  public ReceivedCommand(int type)
  {
    super(type);
  }
  
  @Override
  public void writeTo(CommandBundle bundle)
  {
    String str = this.requestId;
    bundle.putString(StringDecoder._se_v1("").intern(), str);
    int i = this.resultCode;
    bundle.putInt(StringDecoder._se_v1("").intern(), i);
  }
  
  @Override
  public void readFrom(CommandBundle bundle)
  {
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    this.requestId = str;
    // The current value, 0 unless it was changed, is the default when the bundle has no result
    // code.
    int i = this.resultCode;
    i = bundle.getInt(StringDecoder._se_v1("").intern(), i);
    this.resultCode = i;
  }
  
  public final String getRequestId()
  {
    return this.requestId;
  }
  
  public final int getResultCode()
  {
    return this.resultCode;
  }
  
  @Override
  public String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
