/*
 * Computes the wait before the next reconnect attempt from global PushConfig state. Each call also
 * refreshes PushConfig.networkAvailable, which PushMessageFactory checks before building tasks.
 * When reconnecting is allowed, the stored PushConfig.reconnectDelay grows and is returned;
 * otherwise a fixed 1200000 is returned and the stored delay is left unchanged.
 */
package com.igexin.push.protocol;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.PushEnvironmentUtils;

public final class ReconnectBackoff implements BackoffPolicy {
    public static final String EMPTY = "";

    @Override
    public final long nextDelay() {
        boolean quietTime = PushEnvironmentUtils.isInQuietTime(System.currentTimeMillis());
        boolean expired = PushEnvironmentUtils.isExpired();
        PushConfig.networkAvailable = PushEnvironmentUtils.checkNetworkConnected();
        DebugLog.log(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.serviceStarted).append(StringDecoder.decode("").intern()).append(PushConfig.pushOn).append(StringDecoder.decode("").intern()).append(quietTime).append(StringDecoder.decode("").intern()).append(expired).append(StringDecoder.decode("").intern()).append(PushConfig.networkAvailable).toString());
        // Requires network, a started service, push on, no quiet time and isExpired true; failing
        // any one gives the fixed maximum.
        if (PushConfig.networkAvailable && PushConfig.serviceStarted && PushConfig.pushOn && !quietTime && expired) {
            // Trace: 0 or a negative value becomes 1, then 151, 301, 801 and on by 500 to 10000,
            // then 10500, 12000 and on by 1500 to 31500, then 151500 and on by 120000 until the
            // cap.
            long delay = PushConfig.reconnectDelay;
            // grow the delay in steps that get larger with the delay, capped at 1200000
            PushConfig.reconnectDelay = delay <= 0L ? 1L : delay + (delay <= 300L ? 150L : delay <= 10000L ? 500L : delay <= 30000L ? 1500L : 120000L);
            if (PushConfig.reconnectDelay > 1200000L) {
                PushConfig.reconnectDelay = 1200000L;
            }
            long next = PushConfig.reconnectDelay;
            DebugLog.log(StringDecoder.decode("").intern().concat(String.valueOf(next)));
            return next;
        }
        DebugLog.log(StringDecoder.decode("").intern(), new Object[0]);
        return 1200000;
    }
}
