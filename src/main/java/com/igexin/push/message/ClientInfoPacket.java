/*
 * Builds and parses a client-information body. decode reads a version byte, a length-prefixed
 * device name, a length-prefixed payload array and a length-prefixed session key string, and stops
 * silently on any error. encode writes a zero byte, the device name, a public key with a two-byte
 * length from SecurityHelper, and a hash of the current time in seconds, each with its length
 * first.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.core.bytes.ByteUtils;
import com.igexin.push.util.SecurityHelper;

public final class ClientInfoPacket extends Packet
{
  public static final int TYPE_CLIENT_INFO = 96;
  public String deviceName;
  private byte[] payload;
  private String sessionKey;
  private byte version;

  public ClientInfoPacket()
  {
    this.type = TYPE_CLIENT_INFO;
    this.headerFlags = 4;
    // Adds bit 0x10 to options and keeps the default bits inherited from Packet.
    this.options = ((byte) (0x10 | this.options));
  }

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
    // Any out-of-range read is caught here. Fields assigned before the failure keep their new
    // values, and later ones stay as they were.
    try
    {
      this.version = data[0];
      int nameLength = 0xFF & data[1];
      this.deviceName = readString(data, 2, nameLength);
      int offset = nameLength + 2;
      int payloadOffset = offset + 1;
      int payloadLength = 0xFF & data[offset];
      this.payload = new byte[payloadLength];
      System.arraycopy(data, payloadOffset, this.payload, 0, payloadLength);
      int keyOffset = payloadOffset + payloadLength;
      this.sessionKey = readString(data, keyOffset + 1, 0xFF & data[keyOffset]);
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public final byte[] encode()
  {
    byte[] nameBytes = this.deviceName.getBytes();
    // The current time in whole seconds is turned into a four-byte int, then hashed.
    byte[] timeBytes = SecurityHelper.hashData(ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000L)));
    byte[] keyBytes = SecurityHelper.getPublicKeyBytes();
    // Two bytes hold the version and name length, two the key length and one the hash length.
    byte[] result = new byte[nameBytes.length + 2 + 2 + keyBytes.length + 1 + timeBytes.length];
    result[0] = 0;
    result[1] = ((byte) nameBytes.length);
    // The byte count from copyBytes plus the two leading bytes gives the offset just after the
    // name.
    int offset = ByteUtils.copyBytes(nameBytes, 0, result, 2, nameBytes.length) + 2;
    offset += ByteUtils.writeShort((short) keyBytes.length, result, offset);
    offset += ByteUtils.copyBytes(keyBytes, 0, result, offset, keyBytes.length);
    result[offset] = ((byte) timeBytes.length);
    ByteUtils.copyBytes(timeBytes, 0, result, offset + 1, timeBytes.length);
    return result;
  }
}
