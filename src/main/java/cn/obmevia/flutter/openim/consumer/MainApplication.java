/*
 * Application subclass that starts the Bugly SDK once the framework's own onCreate has run.
 */
package cn.obmevia.flutter.openim.consumer;

import android.app.Application;

import com.tencent.bugly.Bugly;

public class MainApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    Bugly.init(this);
  }
}
