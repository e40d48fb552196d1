// Stand-in for the quaberel push SDK's constants (the SDK is not served): the device kinds the SDK tells apart.
package com.quaberel.sdk.core;

public final class CoreConsts {

    private CoreConsts() {
    }

    /**
     * Device kinds, each with the code stored by {@code DeviceBrand}.
     */
    public enum Device {
        NONE(0),
        SMARTISAN(1),
        HISENSE(2),
        SONY(3);

        public final int code;

        Device(int code) {
            this.code = code;
        }
    }
}
