/*
 * Holds static helpers for hex conversion, 128-bit key generation, public-key encryption and a
 * cached symmetric key. The key lives in the shared field e_2.ax. b() replaces it with a freshly
 * generated key and persists an encoded form through o.a. c() returns the cached value or, when it
 * is null, rebuilds it from a stored hex string via c(String) and a helper that also takes e_2.J.
 * The hex pair a(byte[]) and c(String) are inverses only if the lookup string in a(char) orders
 * its digits as 0 to F.
 */
package com.igexin.push.f;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.e_2;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class e {
  public static final String a_4 = "";
  private static final String b = "";


  /**
   * 16进制的串转字节
   * 
   * @param x 16进制的字符
   * @return
   *         指定的字符对应的字节
   */
  private static byte a(char x) {

    // Returns the position of x in a decoded lookup string, so that string's character order sets
    // each digit's value. A character not found gives indexOf's -1, which casts to byte -1.
    // c(String) upper-cases its input before calling this.
    return (byte) StringDecoder.decode("").intern().indexOf(x);
  }

  /**
   * 生成 128 位密钥
   * 
   * @return
   *         密钥的16进制串
   * @throws NoSuchAlgorithmException
   */
  private static String a() throws NoSuchAlgorithmException {
    // The algorithm name comes from a decoded string. init(128) fixes the key at 128 bits, so the
    // encoded key is 16 bytes and its hex form is 32 characters.
    KeyGenerator keyGenerator =
        KeyGenerator.getInstance(StringDecoder.decode("").intern());
    keyGenerator.init(128);

    return a(keyGenerator.generateKey().getEncoded());
  }

  /**
   * 16进制字符串表现形式
   * 
   * @param byteArray 字节流
   * @return
   *         16进制串表现形式
   */
  public static String a(byte[] byteArray) {

    StringBuilder myStringBuilder = new StringBuilder("");

    // Null or empty input returns null, not an empty string.
    if (null == byteArray || byteArray.length <= 0)
      return null;

    for (int i = 0; i < byteArray.length; i++) {
      // Masking with 0xFF maps signed bytes to 0..255. For example, byte -1 gives "ff", and byte
      // 10 gives "a", which the next step pads to "0a" so every byte takes exactly two characters.
      String hex = Integer.toHexString(byteArray[i] & 0xFF);
      if (hex.length() < 2)
        myStringBuilder.append(0);
      myStringBuilder.append(hex);
    }
    return myStringBuilder.toString();
  }

  /**
   * 文件对齐(16 的整数倍)
   * 
   * @param fileBeforeEncrypt 要对齐的文件
   * @throws IOException
   */
  private static void a(RandomAccessFile fileBeforeEncrypt) throws IOException {
    long fileLen = fileBeforeEncrypt.length();
    int veriableLength = 16;
    long delta = fileLen % veriableLength;
    // Truncates the file to the largest multiple of 16 bytes by dropping the tail. For example,
    // length 35 gives delta 3 and a new length of 32, while length 32 or 0 is left unchanged.
    if (delta < veriableLength && delta > 0L) {
      fileBeforeEncrypt.setLength(fileLen - delta);
    }
  }

  
  private static byte[] a(String cleartext) throws UnsupportedEncodingException,
      InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    byte[] dataToEncrypt;
    byte[] publicKey =
        Base64.decode(StringDecoder.decode("").intern(), Base64.DEFAULT);

    // The Base64 constant is read as X.509 key bytes, and the cast requires the key factory to
    // yield an RSA public key.
    RSAPublicKey rsaPublicKey =
        (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode("").intern()).generatePublic(
            new X509EncodedKeySpec(publicKey));

    Cipher cipher = Cipher.getInstance(StringDecoder.decode("").intern());
    cipher.init(Cipher.ENCRYPT_MODE, rsaPublicKey);
    // The text is turned into bytes with a charset named by a decoded string. The raw cipher bytes
    // are what the method returns.
    dataToEncrypt = cipher.doFinal(cleartext.getBytes(StringDecoder.decode("").intern()));

    // Hex Encrypt Data
    a(dataToEncrypt);
    return dataToEncrypt;
  }

  /**
   * 解析公钥
   * 
   * @param keyStringCandidate
   *        公钥字符串
   * @return
   *         java 公钥
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeySpecException
   */
  private static RSAPublicKey b(String keyStringCandidate)
      throws NoSuchAlgorithmException, InvalidKeySpecException {
    // Bad key bytes raise InvalidKeySpecException, and Android's Base64.decode throws
    // IllegalArgumentException on malformed input.
    byte[] publicKey = Base64.decode(keyStringCandidate, Base64.DEFAULT);
    RSAPublicKey rsaPublicKey =
        (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode("").intern())
            .generatePublic(new X509EncodedKeySpec(publicKey));
    return rsaPublicKey;
  }

  /**
   * 刷新密钥
   * 
   * @throws NoSuchAlgorithmException
   */
  private static void b() throws NoSuchAlgorithmException {
    KeyGenerator keyGenerator =
        KeyGenerator.getInstance(StringDecoder.decode("").intern());
    keyGenerator.init(128);
    // The new key replaces the cached value that c() returns, so later calls to c() use it without
    // reading storage.
    e_2.ax = keyGenerator.generateKey().getEncoded();

    String key = StringDecoder.decode("").intern();
    // Stores the hex form of h.a applied to the new key, under the decoded name held in key,
    // through o.a with e_2.i.
    o.a(e_2.i, key, a(h.a(e_2.ax)));
    o.b(e_2.i, key, "");
  }

  /**
   * 加载密钥（未缓存时从存储中读取）
   */
  private static byte[] c() {
    // Storage is read only while the cache is null. Once e_2.ax is set it is returned directly,
    // and later changes to the stored value are not picked up.
    if (e_2.ax == null) {
      String keyCandidate =
          (String) o.b(e_2.i, StringDecoder.decode("").intern(), "");
      // A missing or empty stored value returns null and leaves e_2.ax null, so the next call
      // tries storage again.
      if (TextUtils.isEmpty(keyCandidate)) {
        return null;
      }

      byte[] keyBytes = c(keyCandidate);
      e_2.ax = com.igexin.b.a.a.a.a(keyBytes, e_2.J);
    }

    return e_2.ax;
  }

  /**
   * 16进制串转字节数组
   */
  private static byte[] c(String keyCandidate) {
    if (keyCandidate != null && !keyCandidate.equals("")) {
      String ssss = keyCandidate.toUpperCase();
      // Each byte takes two characters, so an odd-length input drops its last character; for
      // example, "ABC" yields one byte from "AB".
      int len = ssss.length() / 2;
      char[] hexChars = ssss.toCharArray();
      byte[] ff = new byte[len];
      for (int i = 0; i < len; i++) {
        int pos = i * 2;
        // The first digit of each pair becomes the high four bits and the second the low four.
        ff[i] =
            (byte) (e.a(hexChars[pos]) << 4 | e.a(hexChars[pos + 1]));
      }
      return ff;
    }

    return null;
  }

}
