// Stand-in for the Xiaomi push SDK's helper am (the SDK is not served): makes random alphanumeric strings.
package com.xiaomi.push;

import java.security.SecureRandom;

public final class am {

  private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
  private static final SecureRandom random = new SecureRandom();

  private am() {
  }

  public static String a(int length) {
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
    }
    return sb.toString();
  }
}
