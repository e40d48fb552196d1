// Stand-in for the OPPO/heytap push SDK's callback for reading the app notification switch (the SDK is not served).
package com.heytap.msp.push.callback;

public interface IGetAppNotificationCallBackService {

    void onGetAppNotificationSwitch(int responseCode, int appSwitch);
}
