/*
 * Hosts the Flutter UI and registers one method channel through which Dart code can stop the
 * screen-capture service. The window is set to resize when the soft keyboard opens.
 */
package cn.obmevia.flutter.openim.consumer;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterFragmentActivity {
  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    // Registering here binds the handler to this engine's binary messenger, and the channel name
    // must match the one the Dart side uses.
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), StringDecoder._se_v1("").intern())
            .setMethodCallHandler(this::handleStopCall);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  private void handleStopCall(MethodCall call, MethodChannel.Result result) {
    // Any other method name gets notImplemented, and a Throwable from stopService is reported to
    // Dart as false rather than as an error.
    if (StringDecoder._se_v1("").intern().equals(call.method)) {
      try {
        stopService(new Intent(this, ScreenCaptureService.class));
        result.success(true);
      } catch (Throwable t) {
        result.success(false);
      }
    } else {
      result.notImplemented();
    }
  }
}
