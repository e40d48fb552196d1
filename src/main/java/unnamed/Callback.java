/*
 * Two notifications, each carrying the AudioDeviceType that changed.
 */
package unnamed;

/** 接收音频设备的增减。 */
public interface Callback {
    void onDeviceAdded(AudioDeviceType type);

    void onDeviceRemoved(AudioDeviceType type);
}
