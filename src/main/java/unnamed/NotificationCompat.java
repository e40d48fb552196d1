/*
 * Wraps Notification.Builder so callers get one chaining builder on every API level. Each setter
 * forwards to the platform builder and returns this, and build returns the platform Notification.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * 通知构建：ScreenCaptureService 用它生成前台通知。
 */
public final class NotificationCompat {

  public static final class Builder {
    private final Notification.Builder builder;

    public Builder(Context context, String channelId) {
      // The channel constructor is used only from Android O onward. Older versions take the
      // context-only constructor, and channelId is then not used.
      builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public Builder setContentTitle(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    public Builder setContentText(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    public Builder setSmallIcon(int smallIcon) {
      builder.setSmallIcon(smallIcon);
      return this;
    }

    public Builder setOngoing(boolean ongoing) {
      builder.setOngoing(ongoing);
      return this;
    }

    public Notification build() {
      return builder.build();
    }
  }
}
