// Stand-in for the OPPO/heytap push SDK's short-named command message b (the SDK is not served): the command view of
// com.heytap.mcssdk.message.CommandMode, which implements it (command = result code, content = alias, response = error code).
package com.heytap.mcssdk.c;

public interface b {

    int getResultCode();

    String getAlias();

    int getErrorCode();

    /** The command. */
    default int e() {
        return getResultCode();
    }

    /** The content. */
    default String f() {
        return getAlias();
    }

    /** The response code. */
    default int g() {
        return getErrorCode();
    }
}
