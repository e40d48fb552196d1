// Stand-in for the Getui (igexin) SDK's ConnectConfig (the SDK is not served): socket settings.
package com.igexin.push.config;

public final class ConnectConfig {
    public static int timeout = 10;

    private ConnectConfig() {
    }
}
