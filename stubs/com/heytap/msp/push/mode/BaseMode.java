// Stand-in for the OPPO/heytap push SDK's BaseMode (the SDK is not served): a parsed push message, told apart by its type.
package com.heytap.msp.push.mode;

public abstract class BaseMode {

    public abstract int getType();
}
