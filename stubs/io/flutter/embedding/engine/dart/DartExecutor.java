// Stand-in for Flutter's DartExecutor (the Flutter engine is not served): no Dart runs here;
// its messenger keeps one handler per channel name and hands each call to it; what the platform sends
// goes to the listener that stands for Dart's side of the channel.
package io.flutter.embedding.engine.dart;

import android.util.Log;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class DartExecutor implements BinaryMessenger {
  private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
  private final Map<String, Consumer<Object>> dartListeners = new HashMap<>();

  public BinaryMessenger getBinaryMessenger() {
    return this;
  }

  @Override
  public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
    Log.v("DartExecutor", "Setting handler for channel '" + channel + "': " + handler);
    if (handler == null) {
      handlers.remove(channel);
    } else {
      handlers.put(channel, handler);
    }
  }

  @Override
  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = handlers.get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(call, result);
    }
  }

  /** Plays Dart's side of a channel: the listener gets what the platform sends on it. */
  public void setDartListener(String channel, Consumer<Object> listener) {
    dartListeners.put(channel, listener);
  }

  @Override
  public void send(String channel, Object message) {
    Consumer<Object> listener = dartListeners.get(channel);
    if (listener != null) listener.accept(message);
  }
}
