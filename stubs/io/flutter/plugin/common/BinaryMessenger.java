// Stand-in for Flutter's BinaryMessenger (the Flutter engine is not served):
// routes a method call by channel name to the handler set on that channel, and a message to Dart's listener.
package io.flutter.plugin.common;

public interface BinaryMessenger {
  void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

  void send(String channel, MethodCall call, MethodChannel.Result result);

  /** Sends a message from the platform to Dart's listener on the channel. */
  void send(String channel, Object message);
}
