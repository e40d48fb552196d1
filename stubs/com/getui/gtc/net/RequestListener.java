// Stand-in for the Getui GTC SDK's RequestListener (the SDK is not served): hears the outcome of a config request.
package com.getui.gtc.net;

import java.util.Map;

public interface RequestListener {
    void onFailure(String message);

    void onResponse(Map<String, String> errorMap, Map<String, String> resultMap);
}
