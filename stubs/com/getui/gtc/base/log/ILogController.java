// Stand-in for the Getui GTC SDK's ILogController (the SDK is not served): decides whether a log call is written.
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int level, String tag);

    void log(int level, String tag, String msg, Throwable throwable);
}
