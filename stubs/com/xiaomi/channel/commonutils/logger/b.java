// Stand-in for the Xiaomi push SDK's logger b (the SDK is not served): logs through android.util.Log.
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public final class b {

  private static final String TAG = "MiPush";

  private b() {
  }

  public static void a(Throwable t) {
    Log.e(TAG, "", t);
  }

  public static void c(String msg) {
    Log.i(TAG, msg);
  }

  public static void d(String msg) {
    Log.w(TAG, msg);
  }
}
