// Stand-in for the vivo push SDK's SetTopicTask (the SDK is not served): tells the app the topic result.
package com.vivo.push.dispatch;

import java.util.List;

final class SetTopicTask implements Runnable {
    private final SubscriptionTask owner;
    private final int code;
    private final List<String> first;
    private final List<String> second;
    private final String requestId;

    SetTopicTask(SubscriptionTask owner, int code, List<String> first, List<String> second, String requestId) {
        this.owner = owner;
        this.code = code;
        this.first = first;
        this.second = second;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        this.owner.callback.onSetTopic(SubscriptionTask.getTaskContext(this.owner), this.code, this.first, this.second, this.requestId);
    }
}
