// Stand-in for the Getui GTC SDK's ConsoleDestination (the SDK is not served): writes log lines to logcat.
package com.getui.gtc.base.log.console;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

public class ConsoleDestination implements ILogDestination {

    @Override
    public void log(int level, String tag, String msg) {
        // levels 1..5 are verbose..error, which logcat numbers 2..6
        int priority = Math.max(Log.VERBOSE, Math.min(Log.ERROR, (level & 0xf) + 1));
        Log.println(priority, tag, msg);
    }
}
