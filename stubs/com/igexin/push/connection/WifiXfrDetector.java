// Stand-in for the Getui (igexin) SDK's WifiXfrDetector (the SDK is not served): the address checks made on wifi.
package com.igexin.push.connection;

public final class WifiXfrDetector extends XfrDetector {
    private static WifiXfrDetector instance;

    public static synchronized WifiXfrDetector getInstance() {
        if (instance == null) {
            instance = new WifiXfrDetector();
        }
        return instance;
    }

    @Override
    public int getType() {
        return ConnectionConfig.Type.PRIMARY;
    }

    @Override
    public int getNetworkType() {
        return XfrConfig.NetworkType.WIFI;
    }
}
