package unnamed;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

/**
 * 通知构建：ScreenCaptureService 用它生成前台通知。
 */
public final class cu0 {

  public static final class e {
    private final Notification.Builder builder;

    public e(Context context, String channelId) {
      builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
          ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
    }

    public e m(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    public e l(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    public e B(int smallIcon) {
      builder.setSmallIcon(smallIcon);
      return this;
    }

    public e v(boolean ongoing) {
      builder.setOngoing(ongoing);
      return this;
    }

    public Notification b() {
      return builder.build();
    }
  }
}
