// Stand-in for the Xiaomi push SDK's MiPushClient (the SDK is not served): the command names and clearing the app's notifications.
package com.xiaomi.mipush.sdk;

import android.app.NotificationManager;
import android.content.Context;

public final class MiPushClient {

  public static final String COMMAND_REGISTER = "register";

  private MiPushClient() {
  }

  /**
   * Clears all notifications the app has posted.
   */
  public static void clearNotification(Context context) {
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (nm != null) {
      nm.cancelAll();
    }
  }
}
