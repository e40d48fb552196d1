// Stand-in for the OPPO/heytap push SDK's callback for setting the app notification switch (the SDK is not served).
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {

    void onSetAppNotificationSwitch(int responseCode);
}
