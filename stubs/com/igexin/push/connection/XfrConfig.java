// Stand-in for the Getui (igexin) SDK's XfrConfig (the SDK is not served): settings of the server address check.
package com.igexin.push.connection;

public final class XfrConfig {
    public static long cacheValidMillis = 24L * 60L * 60L * 1000L;
    public static long checkIntervalMillis = 15L * 60L * 1000L;

    private XfrConfig() {
    }

    public enum CheckState {
        CONNECTED, FAILED
    }

    public static final class NetworkType {
        public static final int MOBILE = 0;
        public static final int WIFI = 1;

        private NetworkType() {
        }
    }
}
