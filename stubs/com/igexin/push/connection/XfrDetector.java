// Stand-in for the Getui (igexin) SDK's XfrDetector (the SDK is not served): an XfrBase for one kind of network.
package com.igexin.push.connection;

public abstract class XfrDetector extends XfrBase {
    public final CheckResult result;

    protected XfrDetector() {
        super(null, null);
        this.result = checkResult;
    }

    public static void resetState() {
        XfrBase.resetStore();
    }

    public abstract int getNetworkType();

    public void detect() {
        startAll();
    }

    public void restart() {
        refresh();
    }

    public void reload() {
        resetToDefault();
    }

    public void shutdown() {
        clearConnections();
    }

    public void deactivate() {
        save();
    }

    @Override
    public AddressCheckListener createListener() {
        return new AddressCheckListener() {
            @Override
            public void onCheckResult(XfrConfig.CheckState state, CachedAddress address) {
                if (state == XfrConfig.CheckState.CONNECTED) {
                    addAddress(address);
                } else {
                    handleFailure();
                }
            }
        };
    }
}
