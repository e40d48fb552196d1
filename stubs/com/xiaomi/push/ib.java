// Stand-in for the Xiaomi push SDK's device info ib (the SDK is not served): tells MIUI devices and derives a device id from the build.
package com.xiaomi.push;

import android.os.Build;

import java.security.MessageDigest;

public final class ib {

  private ib() {
  }

  /**
   * Whether the device is a Xiaomi (MIUI) one.
   */
  public static boolean a() {
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  /**
   * A device id: the hex SHA-1 of the build fingerprint, brand and model.
   */
  public static String c() {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      byte[] hash = digest.digest((Build.FINGERPRINT + Build.BRAND + Build.MODEL).getBytes("UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (byte b : hash) {
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (Exception e) {
      com.xiaomi.channel.commonutils.logger.b.a(e);
      return "";
    }
  }
}
