// Stand-in for Flutter's EventChannel (the Flutter engine is not served): Dart's "listen" and "cancel"
// calls on the channel reach the stream handler, whose events go to Dart's listener on the channel.
package io.flutter.plugin.common;

public final class EventChannel {
  private final BinaryMessenger messenger;
  private final String name;

  public EventChannel(BinaryMessenger messenger, String name) {
    this.messenger = messenger;
    this.name = name;
  }

  public void setStreamHandler(StreamHandler handler) {
    messenger.setMessageHandler(name, handler == null ? null : (call, result) -> {
      switch (call.method) {
        case "listen":
          handler.onListen(call.arguments, event -> messenger.send(name, event));
          result.success(null);
          break;
        case "cancel":
          handler.onCancel(call.arguments);
          result.success(null);
          break;
        default:
          result.notImplemented();
      }
    });
  }

  public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
  }

  public interface EventSink {
    void success(Object event);
  }
}
