// Stand-in for the OPPO/heytap push SDK's message processor interface c (the SDK is not served): handles a parsed message.
package com.heytap.mcssdk.e;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface c {

    void a(Context context, BaseMode baseMode, IDataMessageCallBackService callback);
}
