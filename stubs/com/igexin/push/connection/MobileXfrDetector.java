// Stand-in for the Getui (igexin) SDK's MobileXfrDetector (the SDK is not served): the address checks made on mobile data.
package com.igexin.push.connection;

public final class MobileXfrDetector extends XfrDetector {
    private static MobileXfrDetector instance;

    public static synchronized MobileXfrDetector getInstance() {
        if (instance == null) {
            instance = new MobileXfrDetector();
        }
        return instance;
    }

    @Override
    public int getType() {
        return ConnectionConfig.Type.SECONDARY;
    }

    @Override
    public int getNetworkType() {
        return XfrConfig.NetworkType.MOBILE;
    }
}
