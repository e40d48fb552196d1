// Stand-in for the Getui GTC SDK's GtcIdCallback binder interface (the SDK is not served): receives the GTC id.
package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GtcIdCallback extends IInterface {
    void onSuccess(String id) throws RemoteException;

    void onFailure(String msg) throws RemoteException;

    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
