// Stand-in for the Getui GTC SDK's BindCallback (the SDK is not served): told whether the push SDK was loaded.
package com.getui.gtc.sdkloader;

public interface BindCallback {
    void onLoaded(boolean loaded);
}
