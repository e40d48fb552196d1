/*
 * Contract for asking whether a kind of device is present and for subscribing a Callback.
 */
package unnamed;

/** 查询音频设备并在设备增减时通知。 */
public interface AudioDeviceListener {
    boolean hasDevice(AudioDeviceType type);

    boolean registerListener(Callback callback);
}
