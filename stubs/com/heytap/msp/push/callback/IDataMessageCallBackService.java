// Stand-in for the OPPO/heytap push SDK's data message callback (the SDK is not served): implemented by the app to receive messages.
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {

    void processMessage(Context context, DataMessage message);
}
