// Stand-in for the Getui (igexin) SDK's CheckListener (the SDK is not served): told the result of one address check.
package com.igexin.push.connection;

public interface CheckListener {
    void onCheckResult(XfrConfig.CheckState state, CachedAddress address);
}
