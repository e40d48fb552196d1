/*
 * Encodes and decodes a batch body with fixed-position fields: an eight-byte timestamp, a priority
 * byte, an int session key, an optional span of type/length/value items and a length-prefixed
 * message string. decode reads items until the declared byte span is used up, creating one
 * ExtraItem per entry. encode serialises each ExtraItem through its own encode and packs priority
 * into the top byte of the int written at offset 8. Text is built with a charset name obtained
 * from StringDecoder.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class BatchPacket extends Packet
{
  public static final int TYPE_BATCH = 4;
  public List<ExtraItem> items;
  public String message;
  public byte priority;
  public int sessionKey;
  public long timestamp;

  public BatchPacket()
  {
    this.type = TYPE_BATCH;
    this.headerFlags = 20;
  }

  /**
   * Returns an empty string instead of throwing when the charset is unsupported or the range runs
   * past the array.
   */
  private static String readString(byte[] data, int offset, int length)
  {
    try
    {
      return new String(data, offset, length, StringDecoder.decode("").intern());
    }
    catch (Exception e)
    {
      return "";
    }
  }

  @Override
  public final void decode(byte[] data)
  {
    this.timestamp = ByteUtils.readLong(data, 0);
    this.priority = data[8];
    // Masking with ~0 keeps every bit, so sessionKey is the raw int taken from bytes 9 to 12.
    this.sessionKey = (ByteUtils.readInt(data, 9) & ~0);
    int length = data.length;
    int offset = 14;
    // Byte 13 gives the item span in bytes. When the array is 13 bytes or shorter, data.length
    // cannot exceed offset 13, so no message is read.
    if (length > 13)
    {
      int itemsLength = 0xFF & data[13];
      if (itemsLength > 0)
      {
        this.items = new ArrayList<>();
        // itemsLength counts bytes, not items. For example, a span of 5 holding one type-1 item
        // with a value length of 3 moves offset from 14 to 19, and the loop ends.
        int end = itemsLength + 14;
        while (offset < end)
        {
          ExtraItem item = new ExtraItem();
          this.items.add(item);
          int itemType = 0xFF & data[offset];
          int valueLength = 0xFF & data[offset + 1];
          int valueOffset = offset + 2;
          item.type = (byte) itemType;
          // Only types 1 and 4 carry a string value. Other types are stepped over by their length
          // and keep a null value.
          if (((itemType == 1) || (itemType == 4)) && (valueLength > 0))
          {
            try
            {
              item.value = new String(data, valueOffset, valueLength, StringDecoder.decode("").intern());
            }
            catch (Exception e)
            {
            }
          }
          offset = valueOffset + valueLength;
        }
      }
    }
    else
    {
      offset = 13;
    }
    // The message is one unsigned length byte followed by that many bytes.
    if (data.length > offset)
      this.message = readString(data, offset + 1, 0xFF & data[offset]);
  }

  @Override
  public final byte[] encode()
  {
    byte[] itemBytes = null;
    if ((this.items != null) && (this.items.size() > 0))
    {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      for (ExtraItem item : this.items)
      {
        byte[] encoded = item.encode();
        try
        {
          stream.write(encoded);
          // itemBytes is refreshed after every write so it holds all items so far. A failed write
          // leaves the previous snapshot in place.
          itemBytes = stream.toByteArray();
        }
        catch (IOException e)
        {
        }
      }
      try
      {
        stream.close();
      }
      catch (IOException e)
      {
      }
    }
    int itemsLength;
    int size;
    if (itemBytes != null)
    {
      itemsLength = itemBytes.length;
      size = itemsLength + 1;
    }
    else
    {
      itemsLength = 0;
      size = 1;
    }
    // size covers the item bytes plus their length byte; 12 more bytes hold the timestamp and int,
    // then come the message bytes and one length byte. With no items and a 3-byte message this
    // gives 1+12+3+1=17.
    byte[] result = new byte[size + 12 + this.message.getBytes().length + 1];
    ByteUtils.writeLong(this.timestamp, result, 0);
    // The OR means any bits already in the top byte of sessionKey are merged with priority.
    ByteUtils.writeInt((this.priority & 0xFF) << 24 | this.sessionKey, result, 8);
    // The item span is kept in one byte, so only its low eight bits are stored.
    result[12] = ((byte) itemsLength);
    int offset = 13;
    if (itemsLength > 0)
      offset = 13 + ByteUtils.copyBytes(itemBytes, 0, result, 13, itemsLength);
    byte[] messageBytes = this.message.getBytes();
    result[offset] = ((byte) messageBytes.length);
    System.arraycopy(messageBytes, 0, result, offset + 1, messageBytes.length);
    return result;
  }
}
