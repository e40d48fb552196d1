/*
 * Carries an UnvarnishedMessage as JSON in a type-3 TaggedCommand. writeToBundle stores the
 * message's unpackToJson output after the parent fields. readFromBundle rebuilds the message from
 * non-empty JSON and gives it the timestamp just read by the parent as its message id.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedCommand extends TaggedCommand
{
  public UnvarnishedMessage message;
  
  public UnvarnishedCommand()
  {
    super(3);
  }
  
  @Override
  public final void writeToBundle(CommandBundle bundle)
  {
    super.writeToBundle(bundle);
    // message must be set before writing, because unpackToJson is called on it directly with no
    // null check, unlike in getJsonMessage.
    bundle.putString(StringDecoder._se_v1("").intern(), this.message.unpackToJson());
  }
  
  public final String getJsonMessage()
  {
    UnvarnishedMessage currentMessage = this.message;
    if (currentMessage == null) {
      return null;
    }
    return currentMessage.unpackToJson();
  }
  
  @Override
  public final void readFromBundle(CommandBundle bundle)
  {
    super.readFromBundle(bundle);
    String str = bundle.getString(StringDecoder._se_v1("").intern());
    // Empty or missing JSON keeps any message already held instead of clearing it.
    if (!TextUtils.isEmpty(str))
    {
      UnvarnishedMessage newMessage = new UnvarnishedMessage(str);
      this.message = newMessage;
      newMessage.setMsgId(getTimestamp());
    }
  }
  
  public final UnvarnishedMessage getMessage()
  {
    return this.message;
  }
  
  @Override
  public final String toString()
  {
    return StringDecoder._se_v1("").intern();
  }
}
