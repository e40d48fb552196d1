// Stand-in for Flutter's engine logger (the Flutter engine is not served): hands on to android.util.Log.
package io.flutter;

public final class Log {
  private Log() {}

  public static void e(String tag, String message, Throwable throwable) {
    android.util.Log.e(tag, message, throwable);
  }
}
