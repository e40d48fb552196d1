// Stand-in for the Getui (igexin) SDK's address-check ConnectionConfig (the SDK is not served).
package com.igexin.push.connection;

public final class ConnectionConfig {
    public static long INTERVAL = 24L * 60L * 60L * 1000L;

    private ConnectionConfig() {
    }

    public static final class Type {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;

        private Type() {
        }
    }
}
