// Stand-in for the OPPO/heytap push SDK's parser interface (the SDK is not served): turns a push intent into a message.
package com.heytap.mcssdk.parser;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.BaseMode;

public interface ModeParser {

    BaseMode parse(Context context, int commandType, Intent intent);
}
