// Stand-in for the Getui GTC SDK's ILogFormatter (the SDK is not served): turns a log call into a line for a destination.
package com.getui.gtc.base.log;

public interface ILogFormatter {
    void log(int level, String tag, String msg, Throwable throwable);
}
