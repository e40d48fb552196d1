// Stand-in for the Getui GTC SDK's DestinationWrapper (the SDK is not served): wraps a log destination or formatter so a failing log call never reaches the caller.
package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

public final class DestinationWrapper {

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int level, String tag, String msg) {
                try {
                    destination.log(level, tag, msg);
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int level, String tag, String msg, Throwable throwable) {
                try {
                    formatter.log(level, tag, msg, throwable);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
