// Stand-in for the Getui GTC SDK's ILogDestination (the SDK is not served): where a formatted log line goes.
package com.getui.gtc.base.log;

public interface ILogDestination {
    void log(int level, String tag, String msg);
}
