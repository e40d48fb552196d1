// Stand-in for the Getui (igexin) SDK's GetuiPushException (the SDK is not served): a wrong set-up of the SDK.
package com.igexin.sdk;

public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
