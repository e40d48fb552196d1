// Stand-in for the Getui (igexin) SDK's LogSink (the SDK is not served): where user log lines go.
package com.igexin.log.user;

import com.igexin.sdk.IUserLoggerInterface;

public interface LogSink {
    void flush();

    void setLogger(IUserLoggerInterface userLogger);

    void log(String message);

    void append2(String message);
}
