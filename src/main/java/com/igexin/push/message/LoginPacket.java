/*
 * Carries four login strings: app id, client id, token and secret. Each is serialised as one
 * unsigned length byte followed by the string's bytes. Both constructors replace missing values
 * with empty strings so encode can call getBytes on every field, and clear sets them all to null.
 * decode reads the order app id, client id, token, secret, while encode writes client id first,
 * then app id, token and secret.
 */
package com.igexin.push.message;

import apkmanager.stringen.v1.StringDecoder;

public final class LoginPacket extends Packet
{
  public static final int TYPE_LOGIN = 6;
  public String appId;
  public String clientId;
  public String secret;
  public String token;

  public LoginPacket()
  {
    this.type = TYPE_LOGIN;
    this.headerFlags = 20;
    this.appId = "";
    this.clientId = "";
    this.token = "";
    this.secret = "";
  }

  /**
   * Null arguments become empty strings, so encode never meets a null field after this
   * constructor.
   */
  public LoginPacket(String appId, String clientId, String token, String secret)
  {
    this.type = TYPE_LOGIN;
    this.headerFlags = 20;
    if (appId == null)
      appId = "";
    this.appId = appId;
    if (clientId == null)
      clientId = "";
    this.clientId = clientId;
    if (token == null)
      token = "";
    this.token = token;
    if (secret == null)
      secret = "";
    this.secret = secret;
  }

  private String getToken()
  {
    return this.token;
  }

  /**
   * After clear, encode would throw on the null fields until they are assigned again.
   */
  @Override
  public final void clear()
  {
    this.appId = null;
    this.clientId = null;
    this.token = null;
    this.secret = null;
  }

  @Override
  public final void decode(byte[] data)
  {
    // This one charset name is used for all four strings.
    String str = StringDecoder.decode("").intern();
    // Malformed input is swallowed. Fields decoded before the failure keep their new values, and
    // the rest keep their old ones.
    try
    {
      // Length bytes are read unsigned, so each field holds at most 255 bytes.
      int appIdLength = 0xFF & data[0];
      this.appId = new String(data, 1, appIdLength, str);
      int offset = appIdLength + 1;
      int clientIdLength = 0xFF & data[offset];
      offset++;
      this.clientId = new String(data, offset, clientIdLength, str);
      offset += clientIdLength;
      int tokenLength = 0xFF & data[offset];
      offset++;
      this.token = new String(data, offset, tokenLength, str);
      offset += tokenLength;
      int secretLength = 0xFF & data[offset];
      this.secret = new String(data, offset + 1, secretLength, str);
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public final byte[] encode()
  {
    byte[] clientIdBytes = this.clientId.getBytes();
    byte[] appIdBytes = this.appId.getBytes();
    byte[] tokenBytes = this.token.getBytes();
    byte[] secretBytes = this.secret.getBytes();
    // The array holds four length bytes plus the four strings, so byte lengths of 2, 3, 4 and 1
    // give 14.
    byte[] result = new byte[clientIdBytes.length + appIdBytes.length + tokenBytes.length + secretBytes.length + 4];
    // Each prefix stores only the low eight bits of the byte count.
    result[0] = ((byte) clientIdBytes.length);
    System.arraycopy(clientIdBytes, 0, result, 1, clientIdBytes.length);
    int offset = clientIdBytes.length + 1;
    result[offset] = ((byte) appIdBytes.length);
    offset++;
    System.arraycopy(appIdBytes, 0, result, offset, appIdBytes.length);
    offset += appIdBytes.length;
    result[offset] = ((byte) tokenBytes.length);
    offset++;
    System.arraycopy(tokenBytes, 0, result, offset, tokenBytes.length);
    offset += tokenBytes.length;
    result[offset] = ((byte) secretBytes.length);
    System.arraycopy(secretBytes, 0, result, offset + 1, secretBytes.length);
    return result;
  }
}
