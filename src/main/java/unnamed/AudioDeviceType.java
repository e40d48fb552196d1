/*
 * Value types for audio output devices: four final subclasses each carry a display name. Equality
 * needs the same concrete subclass as well as equal names, so a Speaker and an Earpiece with the
 * same name are different. The three-argument constructors replace the given name with a fixed
 * default when bit 1 of the mask is set.
 */
package unnamed;

import java.util.Objects;

/** 音频输出设备的种类。 */
public abstract class AudioDeviceType {
    public final String name;

    public AudioDeviceType(String name) {
        this.name = name;
    }

    public final String getName() {
        return this.name;
    }

    public String toString() {
        // Example: new Bluetooth("Car") prints as Bluetooth(Car).
        return getClass().getSimpleName() + "(" + this.name + ")";
    }

    /** 同一种类、同一名称的设备即同一设备。 */
    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(((AudioDeviceType) other).name, this.name);
    }

    @Override
    public int hashCode() {
        // The class is hashed along with the name, which keeps hashCode consistent with equals,
        // since equals also compares classes.
        return Objects.hash(getClass(), this.name);
    }

    public static final class Bluetooth extends AudioDeviceType {
        public Bluetooth(String name) {
            super(name);
        }
    }

    public static final class Earpiece extends AudioDeviceType {
        public Earpiece(String name) {
            super(name);
        }

        /**
         * Example: defaultsMask 1 gives the name "Earpiece" whatever name is passed, while mask 0
         * keeps the given name; only bit 1 of the mask is read.
         */
        public Earpiece(String name, int defaultsMask, DefaultArgsMarker marker) {
            this((defaultsMask & 1) != 0 ? "Earpiece" : name);
        }
    }

    public static final class Speaker extends AudioDeviceType {
        public Speaker(String name) {
            super(name);
        }

        /**
         * Same rule as Earpiece: mask bit 1 selects "Speakerphone".
         */
        public Speaker(String name, int defaultsMask, DefaultArgsMarker marker) {
            this((defaultsMask & 1) != 0 ? "Speakerphone" : name);
        }
    }

    public static final class WiredHeadset extends AudioDeviceType {
        public WiredHeadset(String name) {
            super(name);
        }

        /**
         * Mask bit 1 selects "Wired Headset"; otherwise the given name is kept.
         */
        public WiredHeadset(String name, int defaultsMask, DefaultArgsMarker marker) {
            this((defaultsMask & 1) != 0 ? "Wired Headset" : name);
        }
    }
}
