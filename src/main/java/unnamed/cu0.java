package unnamed;

import android.app.Notification;
import android.content.Context;

/**
 * 通知构建：ScreenCaptureService 用它生成前台通知。
 */
public final class cu0 {

  public static final class e {
    private final Notification.Builder builder;

    public e(Context context, String channelId) {
      builder = new Notification.Builder(context, channelId);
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
