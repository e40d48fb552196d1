// Stand-in for the Getui push SDK's GtPushInterface (the SDK is not served): the bound push service that loads the SDK from a bundle of settings.
package com.igexin.push;

import android.os.Bundle;
import android.os.RemoteException;

public interface GtPushInterface {
    boolean loadSdk(Bundle bundle) throws RemoteException;
}
