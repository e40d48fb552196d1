/*
 * Construction registers the object as the stream handler of an EventChannel whose name is built
 * from the texture id. onListen stores the sink that the Dart side supplies, and onCancel clears
 * it. success forwards an event only while a sink is attached and drops the event otherwise, so
 * events sent before listening or after cancelling are lost.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

/** 向 Dart 端发送某个预览纹理的扫描事件所需的信息。 */
public final class EventSink implements EventChannel.StreamHandler {
    public final BinaryMessenger messenger;
    public final long textureId;
    private EventChannel.EventSink events;

    public EventSink(BinaryMessenger messenger, long textureId) {
        this.messenger = messenger;
        this.textureId = textureId;
        new EventChannel(messenger, "com.rhyme_lph/r_scan_camera_" + textureId + "/event").setStreamHandler(this);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
    }

    @Override
    public void onCancel(Object arguments) {
        events = null;
    }

    public void success(Object event) {
        if (events != null) {
            events.success(event);
        }
    }
}
