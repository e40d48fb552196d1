/*
 * Holds helpers for hex-hashing strings, encrypting files chunk by chunk, and framing payloads.
 * hashHex turns a digest into 32 lowercase hex characters. encryptPayload uses it on the current
 * time to get 8 filler bytes on each side of the PayloadCodec-encoded data. decryptPayload strips
 * those 16 bytes and decodes what is left. encryptFile passes each chunk it reads to
 * CipherHelper.encrypt separately.
 */
package com.getui.gtc.crypto;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.util.codec.PayloadCodec;
import com.getui.gtc.filesystem.FileUtils;
import com.getui.gtc.logging.GtcLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;

public class CryptoUtils {
  /**
   * Returns null if getting or computing the digest throws. Only the first 16 digest bytes are
   * converted, each into two hex digits with the high nibble first.
   */
  public static String hashHex(String str) {

    byte[] data = str.getBytes();

    final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    String result = null;

    try {

      MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decode("").intern());

      mdInst.update(data);

      byte[] md = mdInst.digest();


      char[] out = new char[32];
      for (int i = 0, j = 0; i < 16;) {
        byte byte0 = md[i++];
        // For example, byte 0xA5 gives 'a' then '5'. The & 0xF keeps the index in 0 to 15 even for
        // negative bytes.
        out[(j++)] = hexDigits[(byte0 >>> 4 & 0xF)];

        out[(j++)] = hexDigits[(byte0 & 0xF)];
      }

      result = new String(out);

    } catch (Throwable e) {
    }

    return result;
  }

  public static void encryptFile(File origFile, File encFile, String cryptKey) {
    FileInputStream in = null;
    BufferedOutputStream bufout = null;
    FileOutputStream out = null;

    try {
      in = new FileInputStream(origFile);
      out = new FileOutputStream(encFile);
      bufout = new BufferedOutputStream(out);
      byte buf[] = new byte[1024];

      int len;
      // Each read of up to 1024 bytes is encrypted on its own, and the ciphertexts are written one
      // after another.
      while ((len = in.read(buf)) != -1) {
        byte[] slice = new byte[len];
        System.arraycopy(buf, 0, slice, 0, len);
        byte[] encSlice = CipherHelper.encrypt(slice, cryptKey);
        bufout.write(encSlice);
      }
      bufout.flush();
    } catch (Exception e) {
      GtcLogger.error(e);
      // On any error the partly written output file is deleted.
      FileUtils.deleteRecursively(encFile);
    } finally {
      IOUtils.safeClose(in);
      IOUtils.safeClose(bufout);
      IOUtils.safeClose(out);
    }
  }

  /**
   * 封装payloadData [8byte随机字符][编码后的payload][8byte随机字符]
   */
  public static byte[] encryptPayload(byte[] payloadData) {
    byte[] payloadSendStep1 = null;
    if (payloadData == null) {
      return null;
    }

    byte[] compressBytes = PayloadCodec.encode(payloadData);
    if (compressBytes != null) {
      String start8 = hashHex(String.valueOf(System.currentTimeMillis()));
      assert start8 != null;
      // The head takes hex characters 0 to 7 of the time hash and the tail takes characters 24 to
      // 31.
      byte[] siHeadBytes = start8.substring(0, 8).getBytes();
      byte[] siEndBytes = start8.substring(24, 32).getBytes();

      // Sixteen extra bytes hold the 8-byte head and the 8-byte tail; for example, 100 encoded
      // bytes give a 116-byte frame.
      payloadSendStep1 = new byte[compressBytes.length + 16];

      System.arraycopy(siHeadBytes, 0, payloadSendStep1, 0, 8);
      System.arraycopy(compressBytes, 0, payloadSendStep1, 8, compressBytes.length);
      System.arraycopy(siEndBytes, 0, payloadSendStep1, (compressBytes.length + 8), 8);
    }

    // Stays null when PayloadCodec.encode returns null.
    return payloadSendStep1;
  }

  /**
   * 解析payloadData [8byte随机字符][编码后的payload][8byte随机字符]
   */
  public static byte[] decryptPayload(byte[] payloadData) {
    // Any input of at least 16 bytes is accepted; exactly 16 bytes yields an empty array for
    // PayloadCodec.decode.
    if (payloadData == null ||  payloadData.length < 16) {
      return null;
    }

    byte[] compressData = new byte[payloadData.length-16];
    System.arraycopy(payloadData, 8, compressData, 0, payloadData.length-16);

    return PayloadCodec.decode(compressData);
  }
}
