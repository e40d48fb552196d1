// Stand-in for the Getui GTC SDK's RequestCallback (the SDK is not served): a RequestListener that also hears transport errors.
package com.getui.gtc.net;

public interface RequestCallback extends RequestListener {
    void onError(Exception e);
}
