// Stand-in for the Meizu push SDK's logger interface (the SDK is not served): what LogManager and BufferedLogger implement.
package com.meizu.cloud.pushsdk.logging;

public interface Logger {

    void setLogDirectory(String logDirectory);

    void setDebugEnabled(boolean enabled);

    boolean isDebugEnabled();

    void info(String tag, String message);

    void debug(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable t);

    void flush(boolean buffered);
}
