// Stand-in for the vivo push SDK's SetAliasTask (the SDK is not served): tells the app the alias result.
package com.vivo.push.dispatch;

import java.util.List;

final class SetAliasTask implements Runnable {
    private final SubscriptionTask owner;
    private final int code;
    private final List<String> first;
    private final List<String> second;
    private final String requestId;

    SetAliasTask(SubscriptionTask owner, int code, List<String> first, List<String> second, String requestId) {
        this.owner = owner;
        this.code = code;
        this.first = first;
        this.second = second;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.callback.onSetAlias(SubscriptionTask.getContext(this.owner), this.code, this.first, this.second, this.requestId);
    }
}
