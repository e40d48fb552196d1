// Stand-in for the third-party Flutter plugin GetuiflutPlugin (not served by any registry here):
// its channel "getuiflut" and the Dart start call "initGetuiPush", which starts the Getui push SDK.
package com.getui.getuiflut;

import android.content.Context;

import com.igexin.sdk.PushManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class GetuiflutPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
  private Context context;

  @Override
  public void onAttachedToEngine(FlutterPluginBinding binding) {
    context = binding.getApplicationContext();
    new MethodChannel(binding.getBinaryMessenger(), "getuiflut").setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {}

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if ("initGetuiPush".equals(call.method)) {
      PushManager.getInstance().initialize(context);
      result.success(null);
    } else {
      result.notImplemented();
    }
  }
}
