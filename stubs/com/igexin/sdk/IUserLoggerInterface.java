// Stand-in for the Getui (igexin) SDK's IUserLoggerInterface (the SDK is not served): the app's sink for SDK user logs.
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String message);
}
