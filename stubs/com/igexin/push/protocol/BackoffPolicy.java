// Stand-in for the Getui (igexin) SDK's BackoffPolicy (the SDK is not served): how long to wait before the next reconnect.
package com.igexin.push.protocol;

public interface BackoffPolicy {
    long nextDelay();
}
