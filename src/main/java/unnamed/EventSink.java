package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

/** 向 Dart 端发送某个预览纹理的扫描事件所需的信息。 */
public final class EventSink {
    public final BinaryMessenger messenger;
    public final long textureId;

    public EventSink(BinaryMessenger messenger, long textureId) {
        this.messenger = messenger;
        this.textureId = textureId;
    }
}
