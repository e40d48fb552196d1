/*
 * Encodes and decodes an acknowledgement body made of one header byte, an optional text field and
 * an eight-byte timestamp. In the header, bit 0x40 marks urgent, bit 0x80 marks that the text is
 * present, and the low bits carry a charset code. decode fills the public fields from a byte
 * array, and encode builds an array from them. The charset code is translated in both directions
 * by the static lookups in Packet.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.log.DebugLog;

public final class AckPacket extends Packet
{
  public static final int TYPE_ACK = 5;
  public String charset;
  public boolean encrypted;
  public String text;
  public long timestamp;
  public boolean urgent;

  public AckPacket()
  {
    this.type = TYPE_ACK;
  }

  @Override
  public final void clear()
  {
    this.text = null;
    this.charset = null;
  }

  @Override
  public final void decode(byte[] data)
  {
    byte header = data[0];
    int offset = 1;
    // charsetOf later masks this same byte to its low six bits, so the two flag bits do not affect
    // the charset lookup.
    this.urgent = ((header & 0x40) != 0);
    this.encrypted = ((header & 0x80) != 0);
    if (this.encrypted)
    {
      this.charset = Packet.charsetOf(header);
      int textLength = ByteUtils.readShort(data, 1);
      // Skips the header byte, the two-byte length and the text, so a text length of 5 puts the
      // timestamp at offset 8.
      offset = 1 + (textLength + 2);
      try
      {
        // An unsupported charset or a short array is swallowed here, and text keeps its previous
        // value.
        this.text = new String(data, 3, textLength, this.charset);
      }
      catch (Exception e)
      {
      }
    }
    // The timestamp is read only when bytes remain after the header and text, so a one-byte body
    // leaves timestamp unchanged.
    if (data.length > offset)
    {
      this.timestamp = ByteUtils.readLong(data, offset);
      DebugLog.log(StringDecoder.decode("").intern() + this.timestamp);
    }
  }

  @Override
  public final byte[] encode()
  {
    byte header;
    if (this.urgent)
      header = 64;
    else
      header = 0;
    int offset = 1;
    byte[] textBytes = null;
    int textLength;
    int size;
    if (this.encrypted)
    {
      byte flagged = (byte) (header | 0x80);
      size = 3;
      try
      {
        // A null or unsupported text or charset lands in the catch with size still 3, so only a
        // zero length field is written.
        textBytes = this.text.getBytes(this.charset);
        textLength = textBytes.length;
        size = textLength + 3;
      }
      catch (Exception e)
      {
        textLength = 0;
      }
      // The low bits get the charset code, while 0x80 was already set in flagged.
      header = (byte) (flagged | Packet.typeCodeOf(this.charset));
    }
    else
    {
      textLength = 0;
      size = 1;
    }
    size += 8;
    byte[] result = new byte[size];
    result[0] = header;
    if (this.encrypted)
    {
      // The return value of writeShort is used as the number of bytes written, which moves offset
      // past the length field.
      offset = 1 + ByteUtils.writeShort(textLength, result, 1);
      if (textBytes != null)
        offset += ByteUtils.copyBytes(textBytes, 0, result, offset, textLength);
    }
    ByteUtils.writeLong(this.timestamp, result, offset);
    return result;
  }
}
