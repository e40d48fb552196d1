/*
 * Binary form of a type-26 packet. Bytes 0-1 hold the message number, and byte 2 holds the flags
 * in its top two bits and is also read for the charset. Bytes 3-10 hold the timestamp and byte 11
 * the topic length. Then come the topic, a variable-length payload length with the payload, the
 * same for extra, and an optional tag with a one-byte length. Flags 192 keeps the payload as raw
 * bytes; otherwise it is text in charset. decode stops quietly at the first truncated field, and
 * encode returns null if anything throws.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;

public class PayloadAckPacket extends Packet
{
  /**
   * Packet type that the constructor stores in the inherited type field.
   */
  public static final int TYPE_EXTENDED = 26;
  private static final String TAG = "com.igexin.push.c.c.n";
  public String charset = StringDecoder.decode("").intern();
  public Object extra;
  /**
   * Holds only the top two bits of header byte 2, so after decode it is 0, 64, 128 or 192.
   */
  public int flags;
  public int messageNumber;
  public Object payload;
  public String tag;
  public long timestamp;
  public String topic;

  public PayloadAckPacket()
  {
    this.type = TYPE_EXTENDED;
  }

  private boolean isFlag64()
  {
    return this.flags == 64;
  }

  public final boolean isFlag128()
  {
    return this.flags == 128;
  }

  private boolean isFlag192()
  {
    return this.flags == 192;
  }

  private void setFlag128()
  {
    this.flags = 128;
  }

  private void setFlag64()
  {
    this.flags = 64;
  }

  private void setFlag192()
  {
    this.flags = 192;
  }

  /**
   * Leaves tag, flags, messageNumber and timestamp unchanged. charset becomes null too, so encode
   * fails and returns null until charset is set again.
   */
  @Override
  public final void clear()
  {
    this.topic = null;
    this.extra = null;
    this.payload = null;
    this.charset = null;
  }

  @Override
  public final void decode(byte[] data)
  {
    this.messageNumber = ByteUtils.readShort(data, 0);
    // Byte 2 carries two things: 0xC3, for example, gives flags 192, while charsetOf reads the
    // same byte for the charset.
    this.flags = (data[2] & 0xC0);
    this.charset = Packet.charsetOf(data[2]);
    this.timestamp = ByteUtils.readLong(data, 3);
    // Masking turns the signed byte into a value from 0 to 255.
    int topicLength = 0xFF & data[11];
    try
    {
      this.topic = new String(data, 12, topicLength, this.charset);
    }
    catch (Exception e)
    {
      // A bad charset or a topic running past the data falls back to an empty topic instead of
      // aborting.
      this.topic = "";
    }
    int offset = topicLength + 12;
    // payload length: variable-length integer, 7 bits per byte, high bit marks continuation
    int payloadLength = 0;
    while (true)
    {
      // Running out of data while reading the length returns with payload, extra and tag left as
      // they were.
      if (offset >= data.length)
        return;
      // The most significant group comes first: bytes 0x81 0x00 give 1, which is shifted to 128
      // and then ORed with 0, giving 128.
      payloadLength |= data[offset] & 0x7F;
      if ((data[offset] & 0x80) == 0)
        break;
      payloadLength <<= 7;
      offset++;
    }
    offset++;
    // A negative value from too many continuation bytes, or a length beyond the remaining data,
    // stops decoding.
    if ((payloadLength < 0) || (payloadLength > data.length - offset))
      return;
    if (payloadLength > 0)
    {
      // Flags 192 copies raw bytes; any other value decodes text, and a failed decode leaves
      // payload as it was.
      if (this.flags == 192)
      {
        this.payload = new byte[payloadLength];
        System.arraycopy(data, offset, (byte[]) this.payload, 0, payloadLength);
      }
      else
      {
        try
        {
          this.payload = new String(data, offset, payloadLength, this.charset);
        }
        catch (Exception e)
        {
        }
      }
    }
    // Extra uses the same length encoding and is always kept as raw bytes.
    offset += payloadLength;
    int extraLength = 0;
    while (true)
    {
      if (offset >= data.length)
        return;
      extraLength |= data[offset] & 0x7F;
      if ((data[offset] & 0x80) == 0)
        break;
      extraLength <<= 7;
      offset++;
    }
    offset++;
    if ((extraLength < 0) || (extraLength > data.length - offset))
      return;
    if (extraLength > 0)
    {
      this.extra = new byte[extraLength];
      System.arraycopy(data, offset, (byte[]) this.extra, 0, extraLength);
    }
    offset += extraLength;
    // The tag is optional: it is read only when bytes remain, with the first of them giving its
    // length, and a failed decode leaves tag unchanged.
    if (data.length > offset)
    {
      int tagOffset = offset + 1;
      int tagLength = 0xFF & data[offset];
      try
      {
        this.tag = new String(data, tagOffset, tagLength, this.charset);
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  public final byte[] encode()
  {
    byte[] result = null;
    try
    {
      // Topic and tag must be non-null; a null makes getBytes throw, and encode returns null.
      byte[] topicBytes = this.topic.getBytes(this.charset);
      byte[] tagBytes = this.tag.getBytes(this.charset);
      byte[] payloadBytes;
      // An empty-string payload is written as zero length. A null payload encodes as empty only
      // when flags is 192; with any other flags the String path throws.
      if (!"".equals(this.payload))
      {
        if (this.flags == 192)
          payloadBytes = (byte[]) this.payload;
        else
          payloadBytes = ((String) this.payload).getBytes(this.charset);
      }
      else
      {
        payloadBytes = null;
      }
      Object extra = this.extra;
      byte[] extraBytes;
      if (extra != null)
        extraBytes = (byte[]) extra;
      else
        extraBytes = null;
      int payloadLength;
      if (payloadBytes == null)
        payloadLength = 0;
      else
        payloadLength = payloadBytes.length;
      int extraLength;
      if (extraBytes == null)
        extraLength = 0;
      else
        extraLength = extraBytes.length;
      byte[] payloadLengthBytes = ByteUtils.encodeVarInt(payloadLength);
      byte[] extraLengthBytes = ByteUtils.encodeVarInt(extraLength);
      // The 13 covers the 12 fixed header bytes plus the tag length byte. With one-byte length
      // prefixes, a 3-byte topic, a 5-byte payload, no extra and a 2-byte tag need 3 + 13 + 1 + 5
      // + 1 + 0 + 2 = 25 bytes.
      result = new byte[topicBytes.length + 13 + payloadLengthBytes.length + payloadLength + extraLengthBytes.length + extraLength + tagBytes.length];
      ByteUtils.writeShort(this.messageNumber, result, 0);
      // Flags and the charset code share byte 2, the inverse of the split that decode makes.
      result[2] = ((byte) (this.flags | Packet.typeCodeOf(this.charset)));
      ByteUtils.writeLong(this.timestamp, result, 3);
      // Only the low eight bits survive, so topics over 255 bytes do not round-trip.
      result[11] = ((byte) topicBytes.length);
      int offset = ByteUtils.copyBytes(topicBytes, 0, result, 12, topicBytes.length) + 12;
      offset += ByteUtils.copyBytes(payloadLengthBytes, 0, result, offset, payloadLengthBytes.length);
      if (payloadLength > 0)
        offset += ByteUtils.copyBytes(payloadBytes, 0, result, offset, payloadLength);
      offset += ByteUtils.copyBytes(extraLengthBytes, 0, result, offset, extraLengthBytes.length);
      if (extraLength > 0)
        offset += ByteUtils.copyBytes(extraBytes, 0, result, offset, extraLength);
      // The tag length byte is written even for an empty tag.
      result[offset] = ((byte) tagBytes.length);
      offset++;
      ByteUtils.copyBytes(tagBytes, 0, result, offset, tagBytes.length);
    }
    catch (Exception e)
    {
    }
    // Null signals that some step threw.
    return result;
  }
}
