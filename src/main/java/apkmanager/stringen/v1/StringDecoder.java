/*
 * Restores text character by character, choosing one of four operations by index modulo 4, so
 * output length always equals input length; decode just delegates to _se_v1.
 */
package apkmanager.stringen.v1;

public final class StringDecoder {

  private StringDecoder() {}

  public static String decode(String data) {
    return _se_v1(data);
  }

  // Each character is restored with a key chosen by its position modulo 4.
  public static String _se_v1(String data) {
    char[] chars = data.toCharArray();
    char[] output = new char[chars.length];

    for (int index = 0; index < chars.length; index++) {
      switch (index % 4) {
        case 0:
          // The XOR is done in int, and the char cast keeps only its low 16 bits.
          output[index] = (char) (chars[index] ^ 0x51b282a9);
          break;
        case 1:
          output[index] = (char) (chars[index] ^ 0xc8bbd313);
          break;
        case 2:
          output[index] = (char) (chars[index] ^ 0xbfbce385);
          break;
        default:
          // Complementing flips all 16 bits of the character, so applying it twice gives back the
          // original.
          output[index] = (char) (~chars[index]);
          break;
      }
    }

    return new String(output);
  }
}
