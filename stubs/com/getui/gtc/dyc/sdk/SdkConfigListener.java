// Stand-in for the Getui GTC SDK's SdkConfigListener (the SDK is not served): told when a named config is saved.
package com.getui.gtc.dyc.sdk;

import java.util.Map;

public interface SdkConfigListener {
    void onConfigChanged(String configName, Map<String, String> config);
}
