// Stand-in for the Getui push SDK's GtPushInterface (the SDK is not served): the bound push service that loads the SDK from a bundle of settings.
package com.igexin.push;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface GtPushInterface extends IInterface {
    boolean loadSdk(Bundle bundle) throws RemoteException;

    /** The push service's side of the binder (same process; no cross-process proxy). */
    abstract class Stub extends Binder implements GtPushInterface {
        public static GtPushInterface asInterface(IBinder binder) {
            return binder instanceof GtPushInterface ? (GtPushInterface) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
