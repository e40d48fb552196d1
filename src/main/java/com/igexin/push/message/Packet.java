/*
 * Base for push packets. It holds the type code returned by getType, a header flags byte and an
 * options byte, and declares decode and encode for each subclass's body format. Two static lookups
 * translate between a charset name and the small code kept in the low bits of a header byte, for
 * subclasses that tag their text with a charset.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.message.BaseMessage;

public abstract class Packet extends BaseMessage
{
  public static final int TYPE_ALIAS = 33;
  public static final int TYPE_BINARY_FLAG = 192;
  public static final int TYPE_CONNECT = 1;
  public static final int TYPE_HEARTBEAT = 2;
  public static final int TYPE_MESSAGE = 25;
  public static final int TYPE_MESSAGE_ACK = 26;
  public static final int TYPE_NOTIFY = 27;
  public static final int TYPE_RECEIPT = 16;
  public static final int TYPE_REPORT = 17;
  public byte headerFlags;
  /**
   * These are the default option bits, and subclasses may OR more bits into them.
   */
  public byte options = 11;
  public int type;

  // Maps the lower six bits of a header byte to a charset name
  public static String charsetOf(byte code)
  {
    String str = StringDecoder.decode("").intern();
    // Codes with no case here, including 1, keep the default name assigned before the switch.
    switch (code & 0x3F)
    {
    case 2:
      str = StringDecoder.decode("").intern();
      break;
    case 16:
      str = StringDecoder.decode("").intern();
      break;
    case 17:
      str = StringDecoder.decode("").intern();
      break;
    case 33:
      str = StringDecoder.decode("").intern();
      break;
    case 25:
      str = StringDecoder.decode("").intern();
      break;
    case 26:
      str = StringDecoder.decode("").intern();
      break;
    case 27:
      str = StringDecoder.decode("").intern();
      break;
    default:
      break;
    }
    return str;
  }

  public static int typeCodeOf(String charset)
  {
    // Names are compared in order, and the first match wins. A name with no match returns 1, the
    // same code as the first entry, and a null charset throws a NullPointerException.
    if (charset.equals(StringDecoder.decode("").intern()))
      return 1;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 2;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 16;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 17;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 25;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 26;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 27;
    if (charset.equals(StringDecoder.decode("").intern()))
      return 33;
    return 1;
  }

  /**
   * Does nothing by default, and subclasses override it to drop their field references.
   */
  @Override
  public void clear()
  {
  }

  public abstract void decode(byte[] data);

  public abstract byte[] encode();

  @Override
  public final int getType()
  {
    return this.type;
  }
}
